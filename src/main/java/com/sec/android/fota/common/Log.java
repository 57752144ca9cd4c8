package com.sec.android.fota.common;

import android.content.Context;

import com.sec.android.fota.common.log.LogDescriptor;
import com.sec.android.fota.common.log.LogFileDescriptor;
import com.sec.android.fota.common.log.LogLineInfo;
import com.sec.android.fota.common.log.LoggerCollection;
import com.sec.android.fota.common.log.LoggerData;
import com.sec.android.fota.common.log.LoggerFile;

/**
 * 
 * Log handling class
 *
 * <pre>
 * logging with a "FOTA" tag
 * </pre>
 */
public class Log {
    static {
        LogLineInfo.excludeClass(Log.class);
    }

    public static final String TAG_NAME = "FOTA";

    /**
     * @brief use it to generate a logcat log
     * @details use it to generate a logcat log
     */
    public static final LoggerData DATA = LoggerData.newInstance(TAG_NAME);

    /**
     * @brief use it to generate a file log
     * @details use it to generate a file log
     */
    public static final LoggerFile FILE = new LoggerFile();

    /**
     * @brief use it to generate a logcat log and file log
     * @details use it to generate a logcat log and file log
     */
    public static final LoggerCollection ALL = new LoggerCollection(DATA, FILE);

    /**
     * @brief use if logging level is high(H)
     * @details use it to generate a logcat log and file log
     * @param message
     */
    public static void H(String message) {
        ALL.H(message);
    }

    /**
     * @brief use if logging level is Verbose(V)
     * @details use it to generate a logcat log and file log
     * @param message
     */
    public static void V(String message) {
        ALL.V(message);
    }

    /**
     * @brief use if logging level is debug(D)
     * @details use it to generate a logcat log and file log
     * @param message
     */
    public static void D(String message) {
        ALL.D(message);
    }

    /**
    * @brief use if logging level is information(I)
    * @details use it to generate a logcat log and file log
    * @param message
    */
    public static void I(String message) {
        ALL.I(message);
    }

    /**
     * @brief use if logging level is warning(W)
     * @details use it to generate a logcat log and file log
     * @param message
     */
    public static void W(String message) {
        ALL.W(message);
    }

    /**
     * @brief use if logging level is error(E)
     * @details use it to generate a logcat log and file log
     * @param message
     */
    public static void E(String message) {
        ALL.E(message);
    }

    /**
     * @brief use if a error occurs
     * @details use it to generate a logcat log and file log
     * @param e
     */
    public static void printStackTrace(Throwable e) {
        ALL.printStackTrace(e);
    }

    /**
     * use this method to set the tag name. default: {@value #TAG_NAME}
     * 
     * @param tagName
     */
    public static void setTagName(String tagName) {
        DATA.setTagName(tagName);
    }

    /**
     * use this method to set application context for the file log.
     * 
     * @param context
     * @param path
     * @param name
     */
    public static void setContext(Context context, String path, String name) {
        if (context != null) {
            FILE.setLogDescriptor(
                    new LogDescriptor.Limit(new LogFileDescriptor(context,
                            path,
                            name,
                            2),
                            1024L * 1024L));
        }
    }

    /**
     * set log descriptor
     * 
     * @param logDescriptor
     */
    public static void setLogDescriptor(LogDescriptor logDescriptor) {
        FILE.setLogDescriptor(logDescriptor);
    }

    /**
     * shift current log file
     */
    public static void shift() {
        FILE.shift();
    }
}
