package com.norrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrora.agent.XDMAgent;
import com.norrora.db.XDBAlarmAdp;
import com.norrora.db.XDBAlarmInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSessionSaveInfo;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XDMInterface;
import com.norrora.noti.XNOTIAdapter;
import com.sec.android.norrora.log.Logger;

/**
 * Acts only on the notification-close action. Any other action, or a null context, intent or
 * action, is logged or ignored.
 */
public class XDMAlarmReceiver extends BroadcastReceiver implements XDMInterface {
    public XDMAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            Logger.log.error("context is null");
            return;
        } else if (intent == null) {
            Logger.log.error("intent is null");
            return;
        }

        final String intentAction = intent.getAction();
        if (TextUtils.isEmpty(intentAction)) {
            Logger.log.error("intent.getAction() is null!!");
            return;
        }

        if ("android.intent.action.NOTICLOSE".equals(intentAction)) {
            Logger.log.info("XCOMMON_INTENT_NOTICLOSE_ACTION");

            XDBAlarmInfo tXDBAlarmInfo = XDBAlarmAdp.xdbGetAlarmInfo();
            if (tXDBAlarmInfo != null) {
                // The indicator is cleared only when it is in the network-warning state (8). Any
                // other state is left unchanged and logged.
                if (8 == XDMApplication.xdmGetNotibarState()) {
                    XDMApplication.xdmSetNotibarState(0);
                } else {
                    Logger.log.error("Not XUI_INDICATOR_NETWORK_WARNING");
                }
                // The zeroed times are saved before the idle check. This way the stored alarm is
                // cleared even when the session is not reset.
                tXDBAlarmInfo.nPostPoneTime = 0L;
                tXDBAlarmInfo.tCurrentTime = 0L;
                tXDBAlarmInfo.tEndTime = 0L;
                XDBAlarmAdp.xdbSetAlarmInfo(tXDBAlarmInfo);

                // Only reset when no session is active and the agent is idle
                XDBSessionSaveInfo pSessionSaveInfo = XDBProfileListAdp.xdbGetNotiSavedInfo();
                if ((pSessionSaveInfo == null || pSessionSaveInfo.nSessionSaveState == 0) && XDMAgent.xdmAgentGetSyncMode() == 0) {
                    resetAlarm();
                }
            }
        }
    }

    /**
     * Sets the session state to 0, clears the pending service type, and clears the shown
     * notification and the queued ones.
     */
    public void resetAlarm() {
        Logger.log.info("");

        XDBProfileListAdp.xdbSetSessionSaveStatus(0, 0, 0);
        XDBSpdAdp.xdbSetServiceType("");

        XNOTIAdapter.clearNotification();
        XNOTIAdapter.clearNotificationQueue();
    }
}
