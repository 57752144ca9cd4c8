/*
 * Formats each message as "MM-dd HH:mm:ss.SSS L [Class.method:line] message" and appends it
 * through the LogDescriptor; until setLogDescriptor is called, lines are dropped.
 */
package com.sec.android.fota.common.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to the files of its LogDescriptor; does nothing until a descriptor is set.
 */
public class LoggerFile extends Logger.Impl {
    static {
        LogLineInfo.excludeClass(LoggerFile.class);
    }

    /**
     * Indexed by the priority from Logger.Impl: 0 gives 'H', 5 'E', 6 'A'; anything outside 0..6
     * is written as 'W'.
     */
    private static final String LEVELS = "HVDIWEA";

    private LogDescriptor logDescriptor;

    public synchronized void setLogDescriptor(LogDescriptor logDescriptor) {
        this.logDescriptor = logDescriptor;
    }

    public synchronized void shift() {
        if (logDescriptor != null) {
            logDescriptor.shift();
        }
    }

    @Override
    public synchronized void println(int priority, String msg) {
        if (logDescriptor == null) {
            return;
        }
        char level = (priority >= 0 && priority < LEVELS.length()) ? LEVELS.charAt(priority) : 'W';
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            logDescriptor.write(time + " " + level + " " + new LogLineInfo().makeLogLine(msg) + "\n");
        } catch (Exception e) {
            // Write errors go to logcat instead of the caller, so a failed log file never breaks
            // the code that logged.
            android.util.Log.w("LoggerFile", "log file write failed: " + e);
        }
    }
}
