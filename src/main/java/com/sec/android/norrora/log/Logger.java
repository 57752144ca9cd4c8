package com.sec.android.norrora.log;

import com.sec.android.fota.common.log.LogLineInfo;

/**
 * Thin logger for XDMAlarmReceiver: info and error go to FileLog.DEBUG.
 */
public class Logger {
    static {
        LogLineInfo.excludeClass(Logger.class);
    }

    public static final Logger log = new Logger();

    public void info(String message) {
        FileLog.DEBUG.I(message);
    }

    public void error(String message) {
        FileLog.DEBUG.E(message);
    }
}
