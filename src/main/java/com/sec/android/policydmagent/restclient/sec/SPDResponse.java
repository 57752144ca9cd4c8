/*
 * Holds the outcome of one SPD request. A network check sets result first; then the HTTP status,
 * body, retry, response URI and error text are copied from an ObjectResponse, and the status is
 * folded into one of the Result codes. isSuccess reads whichever result was set last, so callers
 * should test it once the request has finished.
 */
package com.sec.android.policydmagent.restclient.sec;

import android.content.Context;

import com.sec.android.fota.common.Network;
import com.sec.android.policydmagent.restclient.ObjectResponse;

public class SPDResponse {

    /**
     * These codes are this class's own categories, not HTTP statuses, although NORMAL, PROCESS and
     * SERVICE reuse the numbers 200, 400 and 500.
     */
    public static class Result {
        public static final int NORMAL = 200;
        public static final int UNKNOWN = 900;
        public static final int PROCESS = 400;
        public static final int SERVICE = 500;
        public static final int NETWORK_DISCONNECTED = 100;
    }

    protected int result;
    protected int httpCode;
    protected String body;
    protected String retry;
    protected String responseURI;
    protected String error;

    public SPDResponse() {
        super();
    }

    public boolean isSuccess() {
        return result == Result.NORMAL;
    }

    /**
     * Overwrites result, so it must run before setHttpResponse; calling it afterwards would
     * discard the HTTP outcome.
     */
    public boolean isNetworkAvailable(Context context) {
        result = setNetworkResult(context);
        return isSuccess();
    }

    public String getBody() {
        return body;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getRetry() {
        return retry;
    }

    public String getResponseURI() {
        return responseURI;
    }

    public void setHttpResponse(ObjectResponse response) {
        httpCode = response.getCode();
        body = response.getContent();
        retry = response.getRetry();
        responseURI = response.getResponseURI();
        error = response.getError();
        result = setHttpResult(httpCode);
    }

    private int setNetworkResult(Context context) {
        return !Network.isDataNetworkConnected(context) ? Result.NETWORK_DISCONNECTED : Result.NORMAL;
    }

    /**
     * Maps 200 to NORMAL; 400, 401 and 403 to PROCESS; 404, 500 and 501 to SERVICE. Anything else,
     * such as 201 or 502, becomes UNKNOWN, so only a plain 200 counts as success.
     */
    private int setHttpResult(int httpCode) {
        int result;
        switch (httpCode) {
            case 200:
                result = Result.NORMAL;
                break;
            case 400:
            case 401:
            case 403:
                result = Result.PROCESS;
                break;
            case 404:
            case 500:
            case 501:
                result = Result.SERVICE;
                break;
            default:
                result = Result.UNKNOWN;
                break;
        }
        return result;
    }

}
