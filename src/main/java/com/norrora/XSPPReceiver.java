/*
 * Handles broadcasts from the SPP push service and the package manager, but only for user 0.
 * Registration-change results for this app's ID go to the XPushProcess singleton. Installation of
 * the push package triggers a registration request when the device is set up for SPD push. Push
 * messages are validated, split into fixed-position fields and passed to
 * XDMBroadcastReceiver.callPushIntent. The other recognised actions are only logged, and
 * unrecognised actions are ignored.
 */
package com.norrora;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XPushInterface;
import com.norrora.push.XPushProcess;
import com.sec.android.fota.common.Utils;
import com.sec.android.norrora.log.FileLog;

import java.nio.charset.Charset;

public class XSPPReceiver extends BroadcastReceiver implements XPushInterface {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any user other than user 0 stops processing before the action is examined, so secondary
        // users never forward results, register or act on pushes.
        if (ActivityManager.getCurrentUser() != 0) {
            FileLog.DEBUG.I("User mode!! return");
        } else if ("com.sec.spp.RegistrationChangedAction".equals(action)) {
            String appID = intent.getStringExtra("appId");
            if (XPUSH_SPP_APPID.equals(appID)) {
                XPushProcess spp = XPushProcess.getPush();
                // The result is forwarded only while the push process has an SPP receiver set;
                // otherwise it is dropped silently.
                if (spp.getSPPReceiver() != null) {
                    spp.sendSPPResult(intent);
                }
            } else {
                FileLog.DEBUG.H("unknown appID: " + appID);
            }
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            try {
                String mPkgName = intent.getData().getSchemeSpecificPart();
                FileLog.DEBUG.I("ACTION_PACKAGE_ADDED. mPkgName:" + mPkgName);

                if ("com.sec.spp.push".equals(mPkgName)) {
                    FileLog.DEBUG.I("installed SPP. Request register");
                    // A registration request is sent only when xdbGetSpdDeviceCreate returns 1,
                    // the target uses SPP and Utils.isGSFPackagedInstalled reports false.
                    if ((XDBSpdAdp.xdbGetSpdDeviceCreate() == 1) && (XDMTargetAdapter.xdmUseSPP() == true) && (!Utils.isGSFPackagedInstalled(XDMApplication.xdmGetContext())) ) {
                        Intent reqRegisterIntent = new Intent("com.sec.spp.action.SPP_REQUEST");
                        reqRegisterIntent.putExtra("reqType", 1);
                        reqRegisterIntent.putExtra("appId", XPUSH_SPP_APPID);
                        // reqType 1 with this app's ID asks for registration, and userdata carries
                        // this package's own name.
                        reqRegisterIntent.putExtra("userdata", context.getPackageName());
                        // A newly installed package starts in the stopped state, and without this
                        // flag the broadcast would not reach it.
                        reqRegisterIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        context.sendBroadcast(reqRegisterIntent);
                    }
                }
            } catch (Exception e) {
                // Exceptions, such as an intent with no data URI, are logged instead of
                // propagating out of the receiver.
                FileLog.DEBUG.E(e.toString());
            }
        } else if ("com.sec.spp.ServiceDataDeletedAction".equals(action)) {
            String mPkgName = intent.getData().getSchemeSpecificPart();
            FileLog.DEBUG.I("SERVICE_DATA_DELETED_ACTION. mPkgName:" + mPkgName);
        } else if (XPUSH_SPP_APPID.equals(action)) {
            FileLog.DEBUG.I("received push msg from server");

            String appId = intent.getStringExtra("appId");
            String msg = intent.getStringExtra("msg");
            String testmode = intent.getStringExtra("test");

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(msg)) {
                return;
            }

            // The payload starts at index 35, so a shorter message cannot hold all fields; a
            // message of exactly 35 characters passes with an empty payload.
            if (msg.length() < 35) {
                FileLog.DEBUG.I("SPD Push msg is too short!");
                return;
            }

            // compareTo returning nonzero is equivalent to the strings not being equal here.
            if (XPUSH_SPP_APPID.compareTo(appId) != 0) {
                FileLog.DEBUG.I("SPD Push appid is invalid!");
                return;
            }

            // message layout: ID in [0, 30), service type in [31, 34), payload from 35
            String szMessageID = msg.substring(0, 30);
            // Characters at indices 30 and 34 fall outside every field. For example, a
            // 40-character message gives a 30-character ID, a 3-character type and a 5-character
            // payload (indices 35 to 39).
            String szServiceType = msg.substring(31, 34);
            String szMessage = msg.substring(35, msg.length());

            FileLog.DEBUG.H("szMessageID = " + szMessageID);
            FileLog.DEBUG.H("szServiceType = " + szServiceType);
            FileLog.DEBUG.H("szMessage = " + szMessage);

            if (szServiceType == null) {
                FileLog.DEBUG.I("szServiceType is null!");
                return;
            } else {
                // Type SPD is stored as is and ASA is stored as AASA. Any other type leaves the
                // stored service type unchanged, but the payload is still dispatched.
                if ("SPD".compareTo(szServiceType) == 0) {
                    XDBSpdAdp.xdbSetServiceType("SPD");
                } else if ("ASA".compareTo(szServiceType) == 0) {
                    XDBSpdAdp.xdbSetServiceType("AASA");
                }

                // The payload is encoded with the platform default charset before dispatch.
                XDMBroadcastReceiver.callPushIntent(szMessage.getBytes(Charset.defaultCharset()));

                // Only the exact string "true" sets the static test flag, and it is set after the
                // payload has been dispatched; nothing in this receiver sets it back to false.
                if(testmode != null && "true".compareTo(testmode) == 0)
                    XDMBroadcastReceiver.m_bTestDevice = true;
            }
        } else if ("com.sec.spp.NotificationAckResultAction".equals(action)) {
            FileLog.DEBUG.I("received NotificationAck result");
        }
    }
}
