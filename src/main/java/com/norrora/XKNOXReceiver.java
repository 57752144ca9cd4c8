/*
 * Handles the app's action broadcasts for pulls, polling alarms, registration, EULA events and
 * notification deletion. Most of them are forwarded to XDMBroadcastReceiver: pulls to
 * callPullStart, the rest to resume cases 5 to 8. When DM is not initialized, the case is stored
 * through xdmNotInitSetResume instead of being run. Only user 0 acts, and pull intents are
 * debounced through a flag shared with XDMBroadcastReceiver.
 */
package com.norrora;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XCommonInterface;
import com.norrora.polling.XPollingAgent;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUISPDActivity;
import com.sec.android.norrora.log.FileLog;

public class XKNOXReceiver extends BroadcastReceiver implements XCommonInterface{
    @Override
    public void onReceive(Context context, Intent intent) {

        if(ActivityManager.getCurrentUser() != 0){
            FileLog.DEBUG.I("User mode!! return");
        }
        else if(intent.getAction().equals("com.norrora.intent.action.PULL_RECEIVE")){
            FileLog.DEBUG.I("XCOMMON_INTENT_PULL");
            // A pull is ignored while the shared flag is raised or the UI mode is not 0.
            if(XDMBroadcastReceiver.xdmGetCheckedIntent() || XUIAdapter.xuiAdpGetUiMode() != 0){
                FileLog.DEBUG.I("Already received pull intent...return!!");
                return;
            }
            XDMBroadcastReceiver.callPullStart();
            // The flag is raised even when callPullStart returned early, for example with no
            // network, and the timer lowers it after 5000 ms; onTick does nothing.
            XDMBroadcastReceiver.xdmSetCheckedIntent(true);

            CountDownTimer mCountDown = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    XDMBroadcastReceiver.xdmSetCheckedIntent(false);
                }
            };
            mCountDown.start();
        }
        else if(intent.getAction().equals("com.norrora.intent.action.POLICY_ADMIN")) {
            // Opens XUISPDActivity with the action string "0"; a new task is needed because a
            // receiver context is not an activity.
            Intent policyAdmin = new Intent(String.valueOf(0), null, context, XUISPDActivity.class);
            policyAdmin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(policyAdmin);
        }
        else if(intent.getAction().equals("com.norrora.intent.action.POLLING_TIME")){

            if(!XDMTask.g_IsDMInitialized) {
                XDMBroadcastReceiver.xdmNotInitSetResume(5);
            }
            else {
                XDMBroadcastReceiver.xdmExecResumeCase(5);
            }
        }
        else if(intent.getAction().equals("com.norrora.intent.action.POLLING_REPORTTIME")){

            if(!XDMTask.g_IsDMInitialized) {
                XDMBroadcastReceiver.xdmNotInitSetResume(6);
            }
            else {
                XDMBroadcastReceiver.xdmExecResumeCase(6);
            }
        }
        else if(intent.getAction().equals("com.norrora.intent.action.SPD_REGISTER")){
            if(!XDMTask.g_IsDMInitialized)
            {
                XDMBroadcastReceiver.xdmNotInitSetResume(7);
            }
            else
            {
                XDMBroadcastReceiver.xdmExecResumeCase(7);
            }
        }
        else if(intent.getAction().equals("com.norrora.intent.action.EULA_TIME")){
            if(!XDMTask.g_IsDMInitialized)
            {
                XDMBroadcastReceiver.xdmNotInitSetResume(8);
            }
            else
            {
                XDMBroadcastReceiver.xdmExecResumeCase(8);
            }
        }
        else if(intent.getAction().equals("com.norrora.intent.action.DELETE_NOTI")){
            // Setting the notibar state to 0 records that the notification was removed.
            XDMApplication.xdmSetNotibarState(0);
        }
        else if(intent.getAction().equals("com.norrora.intent.action.EULA_AGREEMENT")) {
            // Without agreement, the register state becomes 2 and message 135 is sent; the polling
            // time is reset to its default either way.
            if(XDB.xdbIsAlreadyAgree() == false){
                XDBSpdAdp.xdbSetSpdDeviceRegister(2);
                XDMApplication.xdmSendMessageDmHandler(135);
            }
            XPollingAgent.xpollingDefaultPollingTime();
        }
    }
}
