/*
 * Result type for device registration; analyzeContent only logs, and only when the call succeeded
 * with a body.
 */
package com.sec.android.policydmagent.network;

import com.sec.android.norrora.log.FileLog;

public class NetResultRegisterDevice extends NetResult {

    public void analyzeContent() {
        if (bSuccess && mContent != null) {
            FileLog.DEBUG.I("need this");
        }
    }
}
