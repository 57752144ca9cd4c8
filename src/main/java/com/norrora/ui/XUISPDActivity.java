/*
 * Shows a debug preference screen of security-policy state (device registration, policy mode,
 * enterprise flag and policy versions) read from XDBSpdAdp and XSPDAdapter, and offers a command
 * dialog for test actions. onCreate binds each preference by key and fills its summary, and
 * onResume and the "refresh" menu item re-read most of them through refresh(). The "Input
 * MasterKey" menu item opens a text dialog whose text is mirrored into m_szResponseText. Pressing
 * OK passes that text to xuiSelectTestMenu, which matches it case-insensitively against fixed
 * command words and then either acts directly or opens a single-choice submenu that sends engine
 * messages or broadcasts.
 */
package com.norrora.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.agent.XDMDebug;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBPollingAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XPushInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.spd.XSPDAgent;
import com.sec.android.norrora.aasa.AASAAgent;
import com.sec.android.norrora.log.FileLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class XUISPDActivity extends PreferenceActivity implements XSPDInterface, XEventInterface {
    //---- define
    private static final String DEVICE_REGISTERED = "DevcieRegistered";
    private static final String SEANDROID_MODE = "SEAndroidMode";
    private static final String ENTERPRISER_MODE = "EnterpriseMode";
    private static final String SYSTEM_VERSION = "SystemVersion";
    private static final String SPOTA_VERSION = "SPotaVersion";
    private static final String LATEST_VERSION = "LatestVersion";

    //---- Class Instance
    private AlertDialog.Builder m_Builder = null;
    /**
     * These hold the last command dialog and its builder, and with them this activity as
     * context, until the next dialog replaces them.
     */
    private AlertDialog m_ConnectAlertDialog = null;

    //---- variable
    private Context m_Context;
    /**
     * Latest text typed into the command dialog, kept current by the TextWatcher; it is cleared
     * before each dialog is shown, so pressing OK without typing passes an empty string, which
     * xuiSelectTestMenu ignores.
     */
    private String m_szResponseText = "";
    /**
     * Message chosen in the push submenu; each of the four fixed items assigns it before the
     * broadcast is sent, so it never goes out with a stale value from an earlier choice.
     */
    private String szPushMsg = "";

    /**
     * Kept as fields so refresh() can update the summaries after onCreate without looking the keys
     * up again.
     */
    private Preference device_regi;
    private Preference seandroid_mode;
    private Preference enterprise_mode;
    private Preference system_version;
    private Preference spota_version;
    private Preference latest_Version;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Context = this;
        // The XML must be loaded before any findPreference call, or every lookup below returns
        // null.
        addPreferencesFromResource(R.xml.xdmspdmain);

        device_regi = findPreference(DEVICE_REGISTERED);
        // Only a stored value of exactly 1 shows "true"; 0 or any other number shows "false".
        device_regi.setSummary(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1 ? "true" : "false");
        // Each click listener returns true to mark the click as handled and does nothing else, so
        // tapping an entry has no effect.
        device_regi.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        seandroid_mode = findPreference(SEANDROID_MODE);
        seandroid_mode.setSummary(XSPDAdapter.xspdGetPolicyMode());
        seandroid_mode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        enterprise_mode = findPreference(ENTERPRISER_MODE);
        enterprise_mode.setSummary(XSPDAdapter.xspdIsEnterprisePolicy() ? "activate" : "deactivate");
        enterprise_mode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        // The system policy version is filled only here; refresh() does not re-read it, so it
        // keeps the value from when the activity was created.
        system_version = findPreference(SYSTEM_VERSION);
        system_version.setSummary(XSPDAdapter.xspdGetSystemPolicyVersion());
        system_version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        spota_version = findPreference(SPOTA_VERSION);
        spota_version.setSummary(XSPDAdapter.xspdGetSPotaPolicyVersion());
        spota_version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        latest_Version = findPreference(LATEST_VERSION);
        latest_Version.setSummary(XSPDAdapter.xspdGetLatestPolicyVersion());
        latest_Version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume makes the summaries current again after returning from
        // screens started by the commands, such as the settings screen.
        refresh();
    }

    public void refresh() {
        device_regi.setSummary(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1 ? "true" : "false");
        seandroid_mode.setSummary(XSPDAdapter.xspdGetPolicyMode());
        enterprise_mode.setSummary(XSPDAdapter.xspdIsEnterprisePolicy() ? "activate" : "deactivate");
        spota_version.setSummary(XSPDAdapter.xspdGetSPotaPolicyVersion());
        latest_Version.setSummary(XSPDAdapter.xspdGetLatestPolicyVersion());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the values switched on in onOptionsItemSelected.
        menu.add(0, 0, 0, "Input MasterKey").setIcon(android.R.drawable.ic_menu_manage);
        menu.add(0, 1, 0, "refresh").setIcon(android.R.drawable.ic_menu_manage);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 0:
                xuiInputCommandDialog();
                break;
            case 1:
                refresh();
                break;
        }

        // The superclass is called even for handled items, and its result is returned as the final
        // answer.
        return super.onOptionsItemSelected(item);
    }

    private void xuiInputCommandDialog() {

        TextView msg;
        EditText text;

        // Inflated with no parent because the view is handed to the dialog builder, which attaches
        // it.
        View textEntryView = LayoutInflater.from(this)
                .inflate(R.layout.xdmui_uic_alert_dialog, null);

        msg = (TextView) textEntryView.findViewById(R.id.wssdmUicInput_message);
        text = (EditText) textEntryView.findViewById(R.id.wssdmUicInput_edit);

        msg.setText("Input command key string");
        // Only afterTextChanged does work; it copies the whole current text on each edit, so the
        // field always holds what the box shows.
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                m_szResponseText = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Cleared before the dialog appears so text from an earlier dialog is never run as a
        // command.
        m_szResponseText = "";
        m_Builder = new AlertDialog.Builder(m_Context);
        m_Builder.setTitle(R.string.WSS_STR_POLICY_UPDATE);
        m_Builder.setView(textEntryView).setPositiveButton(R.string.WSS_STR_OK,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        xuiSelectTestMenu(m_szResponseText);
                    }
                });

        m_ConnectAlertDialog = m_Builder.create();

        // Returning false leaves all key handling to the dialog; Back dismisses it without calling
        // xuiSelectTestMenu.
        m_ConnectAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        m_ConnectAlertDialog.show();
    }

    protected void xuiSelectTestMenu(String szInputKey) {
        FileLog.DEBUG.I("key event occured on Dialog : " + szInputKey);
        // TextUtils.isEmpty is true for both null and "", so either input does nothing; non-empty
        // text matching no command word is only logged.
        if (TextUtils.isEmpty(szInputKey) == false) {

            // compareToIgnoreCase returns 0 for equal strings regardless of case, so "RESET" or
            // "Reset" also run this branch.
            if (0 == "reset".compareToIgnoreCase(szInputKey)) {
                XDMApplication.xdmShowToast(this, "Reset and Kill Client", Toast.LENGTH_SHORT);
                // The database, FUMO status and UI mode are all reset before killProcess ends this
                // process; nothing placed after the kill call would run.
                XDB.xdbFullResetAll();
                XDBFumoAdp.xdbSetFUMOStatus(0);
                XUIAdapter.xuiAdpSetUiMode(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (0 == "privatelog".compareToIgnoreCase(szInputKey)) {
                XDMDebug.xdmSetPrivateLogOnOff();
            } else if (0 == "setting".compareToIgnoreCase(szInputKey)) {
                Intent i = new Intent(this, XUIMainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing XUIMainActivity instance in the task
                // is reused and activities above it are closed instead of a second copy being
                // stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else if (0 == "api".compareToIgnoreCase(szInputKey)) {
                xuiApiTest();
            } else if (0 == "pull".compareToIgnoreCase(szInputKey)) {
                // Sends a bare action with no extras; whatever handles it must not expect any
                // data.
                Intent i = new Intent("com.norrora.intent.action.PULL_RECEIVE");
                sendBroadcast(i);
            } else if (0 == "push".compareToIgnoreCase(szInputKey)) {
                callPushTest();
            } else if (0 == "polling".compareToIgnoreCase(szInputKey)) {
                callPollingTest();
            } else if (0 == "pollingtime".compareToIgnoreCase(szInputKey)) {

                // Zero is treated as "not set"; any other value is formatted as epoch milliseconds
                // (DateFormat.format accepts a Number), e.g. 0 logs "0" while a real time logs as
                // yyyy/MM/dd/HH:mm:ss. The result only goes to the log.
                long nexttime = XDBPollingAdp.xdbGetPollingNextTime();
                if(nexttime != 0) {
                    DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
                    String szNexttime = df.format(nexttime);
                    FileLog.DEBUG.I("next polling time : " + szNexttime);
                } else
                    FileLog.DEBUG.I("next polling time : 0 ");

                long reporttime = XDBPollingAdp.xdbGetPollingStatusReportTime();
                if(reporttime != 0) {
                    DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
                    String szReporttime = df.format(reporttime);
                    FileLog.DEBUG.I("status report polling time : " + szReporttime);
                } else
                    FileLog.DEBUG.I("status report polling time : 0 ");
            } else if (0 == "eulatime".compareToIgnoreCase(szInputKey)) {

                // Same zero check and formatting as the polling times; the EULA time only appears
                // in the log.
                long time = XDBSpdAdp.xdbGetSpdEulaTime();
                if(time != 0) {
                    DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
                    String szNexttime = df.format(time);
                    FileLog.DEBUG.I("eula time : " + szNexttime);
                } else
                    FileLog.DEBUG.I("eula time : 0 ");
            } else if (0 == "mode".compareToIgnoreCase(szInputKey)) {
                callPolicyModeChange();
            } else if (0 == "file".compareToIgnoreCase(szInputKey)) {
                // Applies the SPota policy and then removes it straight away, in that order.
                XSPDAgent.xspdApplySPotaPolicy();
                XSPDAgent.xspdRemoveSPotaPolicy();
            } else if (0 == "aasa".compareToIgnoreCase(szInputKey)) {
                // Same apply-then-remove sequence as "file", done for AASA.
                AASAAgent.ASSAApplyOTAPolicy();
                AASAAgent.AASARemoveAASAPolicy();
            }

        }
    }

    private void xuiApiTest() {

        int nFlag = 0;
        // The list index picks the event: 0 create, 1 update, 2 report, 3 get version. nFlag only
        // preselects the first row.
        final CharSequence[] type = { "Device Create", "Device Update", "Device Result", "Get Version.xml" };

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("SPD API Test");
        // Tapping a row sends its message at once and cancels the dialog; there is no OK button,
        // so reselecting the checked row sends it again.
        alt_bld.setSingleChoiceItems(type, nFlag, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch(item) {
                            case 0:
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, null, null);
                                break;
                            case 1:
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_UPDATE, null, null);
                                break;
                            case 2:
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                                break;
                            case 3:
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_GET_VERSION, null, null);
                                break;
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    private void callPushTest() {
        int nFlag = 0;
        // Four fixed push cases; tapping a row builds the broadcast and sends it immediately.
        final CharSequence[] type = { "PUSH SPD Download", "PUSH ASA Download", "PUSH SPD Config", "PUSH ASA Config" };

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("PUSH Download/Config");
        alt_bld.setSingleChoiceItems(type, nFlag, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch(item) {
                    case 0:
                        // The rows pair up: 0 and 1 share one trailing field, as do 2 and 3, and
                        // within each pair only the SPD/ASA field differs.
                        szPushMsg = "IPP_20130502000000000000000001|SPD|qAe9NJRk8XwJLfpQqh6WigMIAAAAAAEKMW01NTNuZTN5OQAAAAAAAAAAEA==" ;
                        break;
                    case 1:
                        szPushMsg = "IPP_20130502000000000000000001|ASA|qAe9NJRk8XwJLfpQqh6WigMIAAAAAAEKMW01NTNuZTN5OQAAAAAAAAAAEA==" ;
                        break;
                    case 2:
                        szPushMsg = "IPP_20130502000000000000000001|SPD|6qG40aVLmg6Lf20c5nchbAMIAAAAAAEKMW01NTNuZTN5ORAAAAAAAAAAAA==" ;
                        break;
                    case 3:
                        szPushMsg = "IPP_20130502000000000000000001|ASA|6qG40aVLmg6Lf20c5nchbAMIAAAAAAEKMW01NTNuZTN5ORAAAAAAAAAAAA==" ;
                        break;
                }
                dialog.cancel();
                // The push app id doubles as the broadcast action
                Intent i = new Intent(XPushInterface.XPUSH_SPP_APPID);
                // Besides the message, the intent carries a "test" marker and the app id as
                // extras.
                i.putExtra("test", "true");
                i.putExtra("appId", XPushInterface.XPUSH_SPP_APPID);
                i.putExtra("msg", szPushMsg);
                sendBroadcast(i);
            }
        });

        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    private void callPollingTest() {
        int nFlag = 0;
        // Row 0 starts a user-initiated session through XUIAdapter; row 1 broadcasts the
        // polling-time action.
        final CharSequence[] type = { "DeviceInit Session" ,"Get Version.xml" };

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("Polling");
        alt_bld.setSingleChoiceItems(type, nFlag, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch(item) {
                    case 0:
                        XUIAdapter.xuiAdpUserInitiate(2);
                        break;
                    case 1:
                        Intent i = new Intent("com.norrora.intent.action.POLLING_TIME");
                        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in
                        // packages that are in the stopped state, which Android otherwise skips.
                        i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        sendBroadcast(i);
                        break;
                }
                dialog.cancel();
            }
        });

        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    private void callPolicyModeChange() {
        int nFlag = 0;
        final CharSequence[] type = { "enforcing", "reset" };

        // Preselects a row from the stored mode using a case-sensitive compareTo, unlike the
        // command matching. For example, "permissive" checks row 1 ("reset"), and an unrecognised
        // mode leaves row 0 checked.
        String policymode = XSPDAdapter.xspdGetPolicyMode();
        if(0 == "enforcing".compareTo(policymode))
            nFlag = 0;
        else if(0 == "permissive".compareTo(policymode))
            nFlag = 1;
        else if(0 == "enterprise".compareTo(policymode))
            nFlag = 2;

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("Policy Mode Change");
        alt_bld.setSingleChoiceItems(type, nFlag, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch(item) {
                    case 0:
                        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
                        break;
                    case 1:
                        // The "reset" choice stores an empty string as the policy mode.
                        XDBSpdAdp.xdbSetSpdPolicyMode("");
                        break;
                }
                dialog.cancel();
                // Refreshing right after the write makes the SEAndroid mode summary show the value
                // just stored.
                refresh();
            }
        });

        AlertDialog alert = alt_bld.create();
        alert.show();
    }
}
