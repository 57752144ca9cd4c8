/*
 * Forwards every uncaught exception to DiagMon as a crash report.
 */
package com.sec.android.fota.common.diagmon;

public class ForceCloseReporter extends ForceCloseCatcher
{
    @Override
    public void uncaughtException( Thread thread, Throwable ex )
    {
        DiagMon.sendException( ex );
    }
}
