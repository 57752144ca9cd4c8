/*
 * Holds the outcome of one HTTP exchange: setResponse copies the status code, body, retry flag and
 * response URI out of an SPDResponse, and the getters hand them to callers.
 */
package com.sec.android.policydmagent.network;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.restclient.sec.SPDResponse;

public class NetResult {

    protected int mStatusCode = 0;
    public String mContent = null;
    public boolean bSuccess = false;
    protected boolean retry = false;
    protected String responseURI;

    /**
     * Success needs a non-null response whose status is exactly 200, so 201 or 304 leave bSuccess
     * false. Retry becomes true only when the server's retry value is "Y" and is never cleared
     * here. A null response keeps any code and content stored earlier.
     */
    public void setResponse(SPDResponse response) {
        if (response != null) {
            mStatusCode = response.getHttpCode();
            FileLog.DEBUG.D("Http status code: " + mStatusCode);
            mContent = response.getBody();
            FileLog.DEBUG.D("HTTP Content" + mContent);
            if ("Y".equals(response.getRetry())) {
                retry = true;
            }
            responseURI = response.getResponseURI();
            if (mStatusCode == 200) {
                bSuccess = true;
                return;
            }
        } else {
            FileLog.DEBUG.W("response is null");
        }

        bSuccess = false;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isSuccess() {
        return bSuccess;
    }

    public boolean needRetry() {
        return retry;
    }

    public String getResponseURI() {
        return responseURI;
    }
}
