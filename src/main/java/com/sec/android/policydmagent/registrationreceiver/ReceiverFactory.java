/*
 * Decides whether an incoming broadcast should be ignored, and supplies the receiver that performs
 * registration. shouldStop returns true for a null context or intent, for a connectivity broadcast
 * whose network is not CONNECTED, and for any user id other than 0; otherwise it returns false.
 * getReceiver returns a new ReceiverTimeChecker on each call.
 */
package com.sec.android.policydmagent.registrationreceiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.UserHandle;

import com.sec.android.norrora.log.FileLog;

public class ReceiverFactory {
    public static boolean shouldStop(Context context, Intent i) {
        boolean res = true;

        if (context == null) {
            FileLog.DEBUG.W("context is null");
            return res;
        }
        if (i == null) {
            FileLog.DEBUG.W("intent is null");
            return res;
        }

        // This is true only when the action is CONNECTIVITY_ACTION and the network is not
        // connected. For example, a connectivity broadcast with no network-info extra gives true,
        // while any other action gives false.
        res = !(!isNetworkChanged(i) || isNetworkConnected(i));
        if (res) {
            FileLog.DEBUG.W("Network is changed and not available now, so don't do anything");
            return res;
        }

        res = false;
        // Only user 0 may proceed; secondary users are always stopped.
        if (UserHandle.myUserId() != 0) {
            res = true;
            FileLog.DEBUG.W("It is disabled because you are not owner....");
        }

        return res;
    }

    private static boolean isNetworkChanged(Intent intent) {
        return ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
    }

    private static boolean isNetworkConnected(Intent intent) {
        // A missing extra yields null, which counts as not connected.
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        return ((networkInfo != null) && (NetworkInfo.DetailedState.CONNECTED.equals(networkInfo.getDetailedState())));
    }

    public static ReceiverInterface getReceiver() {
        FileLog.DEBUG.I("Running with RegistrationReceiver");
        return new ReceiverTimeChecker();
    }
}
