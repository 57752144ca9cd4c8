/*
 * Runs one signed SPD request. It checks data connectivity, signs the request path and payload
 * with the server id, device id and the caller's nonce, sends the request, and saves the nonce
 * header from the reply in SecNoncePref. The returned SPDResponse carries the outcome in every
 * case; when the network is down, nothing is sent and the result is NETWORK_DISCONNECTED.
 */
package com.sec.android.policydmagent.restclient.sec;

import android.content.Context;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policyagent.network.restclient.ObjectRequest;
import com.sec.android.policydmagent.restclient.ObjectResponse;
import com.sec.android.policydmagent.restclient.RestClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class SPDRestClient extends RestClient {

    private Context context;
    private String serverID, deviceID;

    public SPDRestClient(Context context, String serverID, String deviceID) {
        this.context = context;
        this.serverID = serverID;
        this.deviceID = deviceID;
    }

    public SPDResponse run(ObjectRequest request, String nonce) {

        SPDResponse response = new SPDResponse();

        // The check also sets result to NORMAL, and that value stays until an HTTP reply replaces
        // it.
        if (response.isNetworkAvailable(context)) {
            try {
                ObjectResponse objResponse;
                URI uri = new URI(request.getUrl());
                // The signature covers only the path part of the URL and the payload. That is why
                // the URI is parsed before the headers are built.
                String auth = SPDHeader.instance.generateAuth(serverID, deviceID, uri.getPath(), request.getPayload(), nonce);
                request.setHeaders(SPDHeader.instance.getHeaders(auth));
                RestClient restClient = new RestClient();
                FileLog.DEBUG.I("RestClient execute!!");
                objResponse = restClient.execute(request);
                if(null != objResponse) {
                    response.setHttpResponse(objResponse);
                    FileLog.DEBUG.I("setNonce !!");
                    setNonce(objResponse);
                } else {
                    // A null reply leaves no HTTP status to map, so the result is forced to
                    // UNKNOWN and no nonce is stored.
                    response.result = SPDResponse.Result.UNKNOWN;
                }
            } catch (URISyntaxException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        return response;
    }

    private boolean setNonce(ObjectResponse objResponse) {
        if (objResponse == null) {
            FileLog.DEBUG.W("response is null");
            return false;
        }
        // The header is looked up by the exact key "nonce" and only its first value is kept. The
        // return value tells whether the preference commit succeeded.
        List<String> nonce = objResponse.getHeaders().get("nonce");
        if (nonce == null) {
            FileLog.DEBUG.W("nonce header is null");
            return false;
        }
        FileLog.DEBUG.E("Nonce:" + nonce.get(0));
        return SecNoncePref.instance.setDeviceNonce(context, nonce.get(0));
    }
}
