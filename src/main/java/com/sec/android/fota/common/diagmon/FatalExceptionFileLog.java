/*
 * Static file logger for fatal exceptions, shared by all callers. The static block builds one
 * LoggerCollection named FatalExceptionLog over a LoggerFile. The file target is only set once
 * setContext receives a non-null context. DiagMonImpl calls setContext, then H with the app
 * version, then printStackTrace for each exception. The level methods each forward one message to
 * that logger.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Context;

import com.sec.android.fota.common.log.LogDescriptor;
import com.sec.android.fota.common.log.LogFileDescriptor;
import com.sec.android.fota.common.log.LogLineInfo;
import com.sec.android.fota.common.log.Logger;
import com.sec.android.fota.common.log.LoggerCollection;
import com.sec.android.fota.common.log.LoggerData;
import com.sec.android.fota.common.log.LoggerFile;

public class FatalExceptionFileLog
{
    public static final int BACKUP_COUNT = 2;
    public static final String LOGFILE_PATH = "log";
    public static final String TAG_NAME = "FatalExceptionLog";

    private static Logger logger;
    private static LoggerFile loggerFile;

    static
    {
        LogLineInfo.excludeClass( FatalExceptionFileLog.class );

        FatalExceptionFileLog.loggerFile = new LoggerFile();
        FatalExceptionFileLog.logger = new LoggerCollection( LoggerData.newInstance( "FatalExceptionLog" ), FatalExceptionFileLog.loggerFile );
    }

    /**
     * For package "com.example.fota" this gives "fe_fota%d.log"; the %d placeholder is passed
     * through unchanged.
     */
    public static String logfileName( Context context )
    {
        return "fe_" + PackageInformation.instance.simpleName( context ) + "%d.log";
    }

    public static void H( String message )
    {
        FatalExceptionFileLog.logger.H( message );
    }

    public static void V( String message )
    {
        FatalExceptionFileLog.logger.V( message );
    }

    public static void D( String message )
    {
        FatalExceptionFileLog.logger.D( message );
    }

    public static void I( String message )
    {
        FatalExceptionFileLog.logger.I( message );
    }

    public static void W( String message )
    {
        FatalExceptionFileLog.logger.W( message );
    }

    public static void E( String message )
    {
        FatalExceptionFileLog.logger.E( message );
    }

    public static void setContext( Context context )
    {
        // A null context leaves the previous descriptor in place.
        if( context != null )
        {
            // Files go under "log" with 2 backups and a limit of 1024 * 1024 = 1,048,576 bytes.
            loggerFile.setLogDescriptor( new LogDescriptor.Limit( new LogFileDescriptor( context, LOGFILE_PATH, logfileName( context ), BACKUP_COUNT ), 1024L * 1024 ) );
        }
    }

    public static void printStackTrace( Throwable ex )
    {
        FatalExceptionFileLog.logger.printStackTrace( ex );
    }
}
