/*
 * Callback contract through which a GCM registration outcome is delivered.
 */
package com.norrora.push;

public interface XGCMRespReceiver {
    void onXGCMResponse(XGCMResult result);
}
