/*
 * Holds one outgoing REST request: URL, token, body payload, optional cookie and a header map. The
 * URL and cookie can be replaced later, while the token and payload are fixed at construction.
 */
package com.sec.android.policyagent.network.restclient;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ObjectRequest {
    private String url;
    private String cookie;
    private String payload;
    private Map headers;
    private String token;

    public ObjectRequest(String url, String token, String payload) {
        headers = new HashMap();
        this.url = url;
        this.token = token;
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        // Copies entries into the map created in the constructor, so later changes to the argument
        // do not reach this request; a null argument throws in putAll.
        this.headers.clear();
        this.headers.putAll(headers);
    }

    public boolean hasCookie() {
        return !TextUtils.isEmpty(this.cookie);
    }

}
