/*
 * Callback contract through which an SPP registration outcome is delivered.
 */
package com.norrora.push;

public interface XSPPRespReceiver {
    void onXSPPResponse(XSPPResult result);
}
