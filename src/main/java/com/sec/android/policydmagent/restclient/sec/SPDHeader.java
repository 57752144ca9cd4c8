/*
 * Builds the request headers and the Authorization value for SPD calls, reusing the signature
 * scheme inherited from SecHeader. SPDRestClient first calls generateAuth with the request path,
 * payload and nonce, then passes that value to getHeaders through the shared instance, which holds
 * no state.
 */
package com.sec.android.policydmagent.restclient.sec;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SPDHeader extends SecHeader {
    public static final String SPD = "SPD";

    public static SPDHeader instance = new SPDHeader();

    /**
     * User-Agent becomes "<manufacturer> <model> SPD-Client". Authorization is left out when the
     * argument is null or empty, so the other four headers are always sent.
     */
    @Override
    public Map<String, String> getHeaders(String authorization) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HeaderKey.USER_AGENT, getUserAgent(SPD + HeaderValue.CLIENT));
        headers.put(HeaderKey.ACCEPT, HeaderValue.APPLICATION_XLM);
        headers.put(HeaderKey.CONTENT_TYPE, HeaderValue.APPLICATION_XLM);
        headers.put(HeaderKey.CONNECTION, HeaderValue.CONNECTION_KEEP_ALIVE);
        if (!TextUtils.isEmpty(authorization)) {
            headers.put(HeaderKey.AUTH, authorization);
        }
        return headers;
    }

    /**
     * Only the URI path reaches the signature, so a query string is not signed. The result has the
     * form
     * auth_identifier="SPD-AUTH",service_type="SPD+AASA",server_id="S1",device_id="D1",signature="<24
     * Base64 characters>".
     */
    public String generateAuth(String server_id, String device_id, String uri, String body, String nonce) {

        String signature = generateSignature(server_id, device_id, uri, body, nonce);

        return AuthKey.AUTH_ID + "=\"" + SPD + AuthValue.AUTH + "\"," + AuthKey.SPD_SERVICE_TYPE + "=\"" + SPD
                + "+AASA\"," + AuthKey.SERVER_ID + "=\"" + server_id + "\"," + AuthKey.DEVICE_ID + "=\"" + device_id + "\","
                + AuthKey.SIGNATURE + "=\"" + signature + "\"";

    }

}
