package com.sec.android.policydmagent.network;

/**
 * Gets the outcome of one NetConnect request: the result (null when no answer could be read) and,
 * on failure, the error.
 */
public interface NetResponseReceiver {
    void onResponse(NetResult result, NetError error);
}
