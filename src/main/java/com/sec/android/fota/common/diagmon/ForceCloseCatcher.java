/*
 * Chains a crash hook in front of the existing default uncaught-exception handler. The constructor
 * saves the current default and installs handler, which calls the subclass's uncaughtException
 * first and then the saved handler.
 */
package com.sec.android.fota.common.diagmon;

public abstract class ForceCloseCatcher implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler()
    {
        @Override
        public void uncaughtException( Thread t, Throwable ex )
        {
            ForceCloseCatcher.this.uncaughtException( t, ex );
            ForceCloseCatcher.this.orignalHandler.uncaughtException( t, ex );
        }
    };

    private Thread.UncaughtExceptionHandler orignalHandler;
    
    public ForceCloseCatcher()
    {
        orignalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler( handler );
    }
}
