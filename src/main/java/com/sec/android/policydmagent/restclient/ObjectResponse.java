/*
 * Holds an HTTP response's status code, body and headers, and on request parses error details out
 * of an XML body. setError must run before getError, getRetry and getResponseURI return anything
 * other than null. isSuccess treats only status 200 as success.
 */
package com.sec.android.policydmagent.restclient;

import android.text.TextUtils;

import com.sec.android.fota.common.Xpath;
import com.sec.android.norrora.log.FileLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

public class ObjectResponse {
    protected int code;
    private Map<String, List<String>> headers = new HashMap<>();
    private String error;
    private String retry;
    private String responseURI;
    protected String content;

    public ObjectResponse(int code, String content, Map<String, List<String>> headers) {
        this.code = code;
        this.content = content;
        // Entries are copied into this object's own map; a null headers argument throws
        // NullPointerException here.
        this.headers.putAll(headers);
    }

    public void setError() {
        FileLog.DEBUG.E("Error Steam:" + this.content);

        // A null or empty body skips parsing, leaving error, retry and responseURI null.
        if (!TextUtils.isEmpty(this.content)) {
            try {
                // The paths expect a root element named error holding code, retry, responseURI and
                // message children.
                this.error = Xpath.getResult(this.content, "error/code");
                this.retry = Xpath.getResult(this.content, "error/retry");
                this.responseURI = Xpath.getResult(this.content, "error/responseURI");

                FileLog.DEBUG.W("<code>" + this.code + "</code>" + "<message>" + Xpath.getResult(this.content, "error/message") + "</message>" +
                        "<retry>" + this.retry + "</retry>" +
                        "<responseURI>" + this.responseURI + "</responseURI>");

            } catch (XPathExpressionException e) {
                // If evaluation fails partway, fields assigned before the failure keep their
                // values.
                FileLog.DEBUG.printStackTrace(e);
            }
        }
    }

    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    public int getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public String getError() {
        return this.error;
    }

    public String getRetry() {
        return this.retry;
    }

    public String getResponseURI() {
        return this.responseURI;
    }

    public boolean isSuccess() {
        // Other 2xx codes, such as 201 or 204, count as failure.
        return (HttpURLConnection.HTTP_OK == this.code);
    }
}
