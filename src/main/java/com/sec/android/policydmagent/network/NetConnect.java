package com.sec.android.policydmagent.network;

import android.content.Context;

import com.norrora.adapter.XDMDevinfAdapter;
import com.sec.android.norrora.log.FileLog;
import com.sec.android.policyagent.network.restclient.ObjectRequest;
import com.sec.android.policydmagent.restclient.sec.SPDResponse;
import com.sec.android.policydmagent.restclient.sec.SPDRestClient;
import com.sec.android.policydmagent.restclient.sec.SecNoncePref;

/**
 * Sends a NetAction to the policy server, signed with the stored device nonce, and hands the
 * outcome to the action's receiver on every path; a failure always comes with a NetError.
 */
public class NetConnect {

    private static final String SPD_SERVER_URL = "https://api.policy.example";
    /** System property that points the policy server elsewhere (tests: loopback) */
    public static final String SPD_SERVER_URL_PROPERTY = "norrora.policy.url";
    private static final String SPD_SERVER_ID = "SERVER_ID_PLACEHOLDER";

    public void onRequest(Context context, NetAction action) {
        NetResult result = null;
        NetError error = null;
        try {
            ObjectRequest request = new ObjectRequest(System.getProperty(SPD_SERVER_URL_PROPERTY, SPD_SERVER_URL) + action.getPath(), null, action.getBody());
            SPDResponse response = new SPDRestClient(context, SPD_SERVER_ID, XDMDevinfAdapter.xdmDevAdpGetFullDeviceID())
                    .run(request, SecNoncePref.instance.getDeviceNonce(context));
            result = action.getResult(response);
            if (!result.isSuccess()) {
                // status 0: no answer was read (no network, or the connection failed)
                error = new NetError(result.getStatusCode() != 0 ? result.getStatusCode() : NetError.NETWORK_DISCONNECTED);
            }
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
            error = new NetError(NetError.UNKNOWN);
        }
        action.getNetReceiver().onResponse(result, error);
    }
}
