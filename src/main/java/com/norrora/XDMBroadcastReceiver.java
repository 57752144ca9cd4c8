/*
 * Routes device-management triggers into numbered resume cases that xdmExecResumeCase dispatches:
 * 1 network, 2 pull, 3 push, 4 polling, 5 polling time, 6 report time, 7 register and 8 EULA time.
 * The triggers are boot, setup completion, locale and connectivity changes, push data, and pull,
 * polling and register requests. While XDMTask.g_IsDMInitialized is false, a trigger only stores
 * its case in g_ResumeCase through xdmNotInitSetResume, for whoever reads xdmGetResumeCase later;
 * otherwise the case runs at once. Static flags shared with XKNOXReceiver keep device registration
 * from starting twice and drop repeated pull intents.
 */
package com.norrora;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.agent.XDMDebug;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMBase64;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XCommonInterface;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.norrora.polling.XPollingAgent;
import com.norrora.push.XPushProcess;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.fota.common.Utils;
import com.sec.android.norrora.log.FileLog;

/**
 * All state here is static, so every receiver instance the system creates sees the same resume
 * case and flags.
 */
public class XDMBroadcastReceiver extends BroadcastReceiver implements XCommonInterface,XEventInterface,XUIInterface,XSPDInterface, XDLInterface{

    /**
     * Starts at 0, which none of the dispatched cases 1 to 8 uses; it holds only the latest case,
     * so a second trigger before initialization overwrites the first (push 3 then pull 2 leaves
     * 2).
     */
    public static int g_ResumeCase = 0;
    /**
     * Set by callPushRegisterStart; while true, both sendRegisterIntent and callPushRegisterStart
     * return without acting, and only setStartDeviceRegister clears it.
     */
    public static boolean bStartDeviceRegister = false;
    /**
     * Raised by XKNOXReceiver for 5 seconds after a pull intent so repeated pull intents in that
     * window are dropped.
     */
    public static boolean bAlreadyReceivedIntent = false;
    /**
     * When true, case 3 handles push data even though the device is not registered.
     */
    public static boolean m_bTestDevice = false;

    @Override
    public void onReceive(Context context, Intent intent){

        String intentAction = intent.getAction();

        FileLog.DEBUG.H(intentAction);
        // Only user 0 handles these broadcasts; any other current user just logs and returns.
        if (ActivityManager.getCurrentUser() != 0) {
            FileLog.DEBUG.I("User mode!! return");
        }
        else if(Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
            // getInt returns the -1 default when the setting was never written, and in that case
            // the Wi-Fi-only flag defaults to on.
            if(android.provider.Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "use_wifi_only_db", -1) == -1){
                XDB.xdbSetWifiOnlyFlag(true);
            }
            // Before agreement only the policy check runs, which may still send a device update
            // for a registered device; after agreement the model-specific setting default is
            // applied.
            if(!XDB.xdbIsAlreadyAgree()) {
                xdmSPDFirstCheckOption();
            }
            else {
                checkSettingValue();
            }
        }
        else if("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE".equals(intentAction)) {

            // Setup completion starts registration only if the EULA agreement was already given.
            if(XDB.xdbGetEULAAgreement()) {
                processEULAAgreement();
            }
        }
        else if(Intent.ACTION_LOCALE_CHANGED.equals(intentAction)) {

            // The indicator refresh runs only once the device is provisioned, on a new thread so
            // onReceive returns without waiting for it.
            if(Settings.Global.getInt(XDMApplication.xdmGetContext().getContentResolver(), "device_provisioned", 0) == 1) {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        int nNotibar = XDMApplication.xdmGetNotibarState();
                                XUINotificationManager.xuiSetIndicator(nNotibar);
                    }
                });

                thread.start();
            }
            else {
                FileLog.DEBUG.I("Setup Wizard is not completed, ACTION_LOCALE_CHANGED skipped");
            }
        }
        else if("android.net.ConnectivityManager.CONNECTIVITY_ACTION".equals(intentAction) || "android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)){

            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // With neither Wi-Fi nor mobile data, nCurrentNetwork is set to 0 and
                    // isNetworkChanged is still called with its result ignored.
                    if (!XDMApplication.xdmProtoIsWIFIConnected() && !XDMApplication.xdmProtoIsMobileDataConnected()) {
                        FileLog.DEBUG.E("network is unserviceable");
                        XDMApplication.nCurrentNetwork = 0;
                        XDMApplication.isNetworkChanged();
                    }
                    else if(XDMApplication.isNetworkChanged()){
                        if (!XDMTask.g_IsDMInitialized) {
                            xdmNotInitSetResume(1);
                            XDMApplication.xdmInitializing();
                        }
                        else {
                            xdmExecResumeCase(1);
                        }
                    }
                }
            });

            thread.start();
        }
    }


    /**
     * Base64-decodes the push payload, queues it as type 2 and resumes case 3. Null input, an
     * enabled super key or a null decode result drop it. While a notification is processing, the
     * data stays queued and no new handling starts.
     */
    public static void callPushIntent(byte[] pushData)
    {
        FileLog.DEBUG.I("");

        if(pushData == null) {
            FileLog.DEBUG.E("PushData is null.");
            return;
        }
        if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
            FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
            return;
        }
        pushData = XDMBase64.xdmBase64Decode(pushData);
        if(pushData != null)
        {
            XNOTIAdapter.xnotiAddPushDataQueue(2, pushData);
            if(!XDMTask.g_IsDMInitialized) {
                xdmNotInitSetResume(3);
            }
            else if(XNOTIAdapter.xnotiGetNotiProcessing()) {
                FileLog.DEBUG.I("Noti Processing...");
            }
            else{
                xdmExecResumeCase(3);
            }
        }
    }

    /**
     * Without any network, message 103 goes to the DM handler and nothing else happens. The
     * service type is stored before case 2 is resumed, so it is kept even when the case is
     * deferred.
     */
    public static void callPullStart() {

        if (!XDMApplication.xdmProtoIsWIFIConnected() && !XDMApplication.xdmProtoIsMobileDataConnected()) {
            FileLog.DEBUG.E("network service unavailable ");
            XDMApplication.xdmSendMessageDmHandler(103);
            return;
        }

        if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
            FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
            return;
        }

        XDBSpdAdp.xdbSetServiceType("SPD+AASA");

        if(!XDMTask.g_IsDMInitialized){
            xdmNotInitSetResume(2);
        }
        else {
            xdmExecResumeCase(2);
        }
    }

    public static void callPollingStart(){
        if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
            FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
            return;
        }
        // A deferred case 4 is stored whatever the auto-update flag says; the flag is checked only
        // when DM is initialized.
        if(!XDMTask.g_IsDMInitialized){
            xdmNotInitSetResume(4);
        }
        else {
            if(!XDB.xdbGetAutoUpdateFlag()){
                FileLog.DEBUG.I("AUTO_UPDATE is unset");
            }
            else {
                xdmExecResumeCase(4);
            }
        }
    }

    /**
     * Deferred registration stores case 7 without checks; when initialized, the policy check runs
     * before the super-key check and then again inside xdmExecResumeCase.
     */
    public static void callRegisterStart() {
        if(!XDMTask.g_IsDMInitialized) {
            xdmNotInitSetResume(7);
        }
        else if(xdmSPDFirstCheckOption()){
            if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
                FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
                return;
            }
            xdmExecResumeCase(7);
        }
    }

    /**
     * Returns true only when the policy mode is "enforcing". Otherwise it returns false and, if
     * the device register state is 1 and the super key is off, sends an RC device-update event, so
     * callers that stop on false still refresh a registered device.
     */
    public static boolean xdmSPDFirstCheckOption(){
        if(!"enforcing".equals(XSPDAdapter.xspdGetPolicyMode())){
            FileLog.DEBUG.E("Policymode is not enforcing!! return");

            if(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1 && !XSPDAdapter.xspdIsSuperKeyEnabled()) {
                FileLog.DEBUG.E("but device registered. go device update");

                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_UPDATE, null, null);
            }
            return false;
        }
        return true;

    }

    public static void xdmNotInitSetResume(int nResumeCase){
        FileLog.DEBUG.E("DM Not Init");

        xdmSetResumeCase(nResumeCase);
    }

    public static int xdmGetResumeCase(){
        return g_ResumeCase;

    }

    public static void xdmSetResumeCase(int nCase){
        g_ResumeCase = nCase;
    }

    /**
     * Initializes the session log, then applies the policy and super-key checks before
     * dispatching. A failed policy check answers a pull (case 2) with message 105 to the DM
     * handler; other cases return silently. A case number outside 1 to 8 matches no branch and
     * does nothing.
     */
    public static void xdmExecResumeCase(int nResumeCase){

        XDMDebug.xdmInitSessionLog(XDMApplication.xdmGetContext());

        FileLog.DEBUG.I("");

        if(!xdmSPDFirstCheckOption()){
            if(nResumeCase == 2){
                XDMApplication.xdmSendMessageDmHandler(105);
            }
            return;
        }
        if(XSPDAdapter.xspdIsSuperKeyEnabled()){
            FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
            return;
        }
        // Case 1 walks the registration stages in order: no agreement stops; register state not 1
        // broadcasts SPD_REGISTER; an empty push registration id or a device update state other
        // than 1 starts push registration; only after these can a Wi-Fi-connected, initialized DM
        // resume work.
        if(nResumeCase == 1) {
            FileLog.DEBUG.I("Start resumecase for INIT");
            if (!XDB.xdbIsAlreadyAgree()) {
                return;
            }
            if (XDBSpdAdp.xdbGetSpdDeviceRegister() != 1) {
                sendRegisterIntent();
            }
            else if(TextUtils.isEmpty(XDBSpdAdp.xdbGetSpdPushRegId()) || XDBSpdAdp.xdbGetSpdDeviceUpdate() != 1){
                callPushRegisterStart();
            }
            else if(XDMTask.g_IsDMInitialized && XDMApplication.xdmProtoIsWIFIConnected()) {

                // With the wait-Wi-Fi flag set, FUMO initiated type 3 re-executes the stored
                // notification with uiMode 5; any other type starts a session, and only on success
                // is the job id zeroed, a toast shown and the notification queue emptied. With the
                // flag unset, xdmInitializing is called.
                if(XDB.xdbGetWaitWifiFlag()) {
                    if(XDBFumoAdp.xdbGetFUMOInitiatedType() == 3) {
                        XDBNotiInfo NotiInfo = XDBNotiAdp.xdbNotiGetInfo();
                        NotiInfo.uiMode = 5;

                        XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, NotiInfo, null);
                    }
                    else {
                        if (XUIAdapter.xuiAdpStartSession()) {
                            XDBProfileListAdp.xdbSetNotiJobId(0L);
                            XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                            XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();
                        }
                    }
                }
                else {
                    XDMApplication.xdmInitializing();
                }
            }
        }
        else if(nResumeCase == 2){
            FileLog.DEBUG.I("Start resumecase for PULL");
            // A registered device (state 1) starts a user-initiated session with 1. Otherwise,
            // without agreement the register state becomes 2 and message 130 is sent; with
            // agreement a device create is sent with argument 3.
            if(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1) {
                XUIAdapter.xuiAdpUserInitiate(1);
            }
            else {
                if(!XDB.xdbIsAlreadyAgree()) {
                    XDBSpdAdp.xdbSetSpdDeviceRegister(2);
                    XDMApplication.xdmSendMessageDmHandler(130);
                }
                else {
                    FileLog.DEBUG.I("Go SPD Device Registraion!!");
                    XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, 3, null);
                }
            }
        }
        else if(nResumeCase == 3){
            FileLog.DEBUG.I("Start resumecase for PUSH");
            // Push data is handled only for a registered device or when m_bTestDevice is set.
            if(XDBSpdAdp.xdbGetSpdDeviceRegister() != 1 && !m_bTestDevice) {
                FileLog.DEBUG.E("Device is not Registered");
            }
            else {
                XNOTIAdapter.xnotiPushDataHandling();
            }
        }
        else if(nResumeCase == 4){
            FileLog.DEBUG.I("Start resumecase for POLLING");
            // Polling tests the device-create state rather than the register state, and without
            // agreement returns without any message.
            if(XDBSpdAdp.xdbGetSpdDeviceCreate() == 1) {
                XUIAdapter.xuiAdpUserInitiate(2);
            }
            else {
                if(!XDB.xdbIsAlreadyAgree()) {
                    return;
                }
                FileLog.DEBUG.I("Go SPD Device Registraion!!");
                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, 1, null);
            }
        }
        else if(nResumeCase == 7){
            FileLog.DEBUG.I("Start resumecase for REGISTER");

            // The device-create argument differs by caller: 1 polling, 2 register, 3 pull.
            if(XDBSpdAdp.xdbGetSpdDeviceRegister() != 1) {
                    FileLog.DEBUG.I("Go SPD Device Registraion!!");

                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, 2, null);
            }
            else {
                FileLog.DEBUG.I("REGISTER is already started.");
            }
        }
        else if(nResumeCase == 5) {
            FileLog.DEBUG.I("Start resumecase for POLLINGTIME");
            // Alarm 0 is stopped first. An EULA time of 0 means the EULA has not been handled yet:
            // either the agreement is processed, or the EULA indicator is shown and the time is
            // set to -1 so this branch is not entered again.
            XDMApplication.xdmStopAlarm(0);

            if(XDBSpdAdp.xdbGetSpdEulaTime() == 0L)
            {
                if(XDB.xdbGetEULAAgreement()) {
                    processEULAAgreement();
                }
                else if(XDB.xdbIsAlreadyAgree() == false) {
                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_ON);
                    XDBSpdAdp.xdbSetSpdEulaTime(-1L);
                }
            }

            // The version check runs only with a network and auto-update on; otherwise the polling
            // time is reset to its default.
            if (!XDMApplication.xdmProtoIsWIFIConnected() && !XDMApplication.xdmProtoIsMobileDataConnected()) {
                FileLog.DEBUG.E("network is not ready");
                XPollingAgent.xpollingDefaultPollingTime();
            }
            else if(!XDB.xdbGetAutoUpdateFlag()){
                FileLog.DEBUG.I("AUTO_UPDATE is unset");
                XPollingAgent.xpollingDefaultPollingTime();
            }
            else {
                XPollingAgent.xpollingCheckVersionInfo();
            }
        }
        else if(nResumeCase == 6) {
            FileLog.DEBUG.I("Start resumecase for POLLING REPORTTIME");
            // The report alarm is restarted before any check, so it keeps running while the device
            // is unregistered or offline.
            XPollingAgent.xPollingReportReStartAlarm();
            if(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1) {

                if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
                    FileLog.DEBUG.E("xspdIsSuperKeyEnabled()");
                    return;
                }

                if (!XDMApplication.xdmProtoIsWIFIConnected() && !XDMApplication.xdmProtoIsMobileDataConnected()) {
                    FileLog.DEBUG.E("network is not ready");
                }
                else {
                    XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_UPDATE, null, null);
                }
            }
            else {
                FileLog.DEBUG.E("Device is not Registered. restart polling report time");
            }
        }
        else if(nResumeCase == 8) {
            FileLog.DEBUG.I("Start resumecase for EULATIME");
            // Alarm 2 is stopped; without agreement the EULA indicator is turned off and on again,
            // the register state is set to 2, and alarm 2 is started again with 0L.
            XDMApplication.xdmStopAlarm(2);
            if(XDB.xdbIsAlreadyAgree() == false) {
                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);
                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_ON);
                XDBSpdAdp.xdbSetSpdDeviceRegister(2);
                XDMApplication.xdmStartAlarm(2, 0L);
            }
        }
    }

    /**
     * Sets SPD register status 1, turns auto-update and Wi-Fi-only on where their system settings
     * were never written, applies the model-specific default, clears the EULA indicator, then
     * broadcasts SPD_REGISTER, which XKNOXReceiver turns into case 7.
     */
    private static void processEULAAgreement(){
        XDB.xdbSetSPDRegisterStatus(1);
        if(android.provider.Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "security_update_db", -1) == -1){
            XDB.xdbSetAutoUpdateFlag(true);
        }
        if(android.provider.Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "use_wifi_only_db", -1) == -1){
            XDB.xdbSetWifiOnlyFlag(true);
        }

        checkSettingValue();

        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);
        sendRegisterIntent();
    }

    private static void sendRegisterIntent() {
        // Skips the broadcast while a push registration is in progress.
        if (getStartDeviceRegister()) {
            FileLog.DEBUG.E("Already Device Registering... return");
            return;
        }

        Intent CheckIntent = new Intent("com.norrora.intent.action.SPD_REGISTER");
        XDMApplication.xdmGetContext().sendBroadcast(CheckIntent);
    }

    /**
     * The in-progress flag is set before the push message is sent, and nothing here clears it.
     * Message 1 is sent when xdmUseSPP is true and Utils.isGSFPackagedInstalled is false;
     * otherwise message 3 is sent.
     */
    public static void callPushRegisterStart() {
        if (getStartDeviceRegister()) {
            FileLog.DEBUG.E("Already Device Registering... return");
        }
        else {
            setStartDeviceRegister(true);
            XDBSpdAdp.xdbSetSpdState(6);
            if (XDMTargetAdapter.xdmUseSPP() && !Utils.isGSFPackagedInstalled(XDMApplication.xdmGetContext())) {
                XPushProcess.sendMessage(1);
            } else {
                XPushProcess.sendMessage(3);
            }
        }
    }

    static public boolean getStartDeviceRegister() {
        return bStartDeviceRegister;
    }

    static public void setStartDeviceRegister(boolean bStart) {
        bStartDeviceRegister = bStart;
    }

    /**
     * Setter and getter both log the flag's value on every access.
     */
    static public void xdmSetCheckedIntent(boolean bIntent){
        bAlreadyReceivedIntent = bIntent;
        FileLog.DEBUG.E("b_AlreadyReceivedIntent : " + bAlreadyReceivedIntent);
    }

    static public boolean xdmGetCheckedIntent(){
        FileLog.DEBUG.E("b_AlreadyReceivedIntent : " + bAlreadyReceivedIntent);
        return bAlreadyReceivedIntent;
    }

    /**
     * Runs only for one target model, and once per device: writing 1 to a system setting marks it
     * done after auto-update is forced on. If putInt throws, only a log is written, the marker
     * stays unset and the step runs again next time.
     */
    private static void checkSettingValue() {
        if ("GT-I9506".equals(XDMTargetAdapter.xdmGetTargetModel())) {
            if (Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "spd_client_setting_check", -1) == -1) {
                if (!XDB.xdbGetAutoUpdateFlag()) {
                    XDB.xdbSetAutoUpdateFlag(true);
                }

                try {
                    Settings.System.putInt(XDMApplication.xdmGetContext().getContentResolver(), "spd_client_setting_check", 1);
                }
                catch (Exception e){
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
    }
}
