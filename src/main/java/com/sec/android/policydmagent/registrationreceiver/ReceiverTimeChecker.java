/*
 * Logs a marker line, then runs the default registration unchanged; ReceiverFactory returns this
 * variant.
 */
package com.sec.android.policydmagent.registrationreceiver;

import android.content.Context;

import com.sec.android.norrora.log.FileLog;

public class ReceiverTimeChecker extends ReceiverDefault
{
    @Override
    public void registerAll(Context context) {
        FileLog.DEBUG.I("TimeChecker Here");
        super.registerAll(context);
    }
}
