/*
 * Writes log lines to the Android log under a tag that can be changed. At creation, the
 * persist.log.seclevel system property picks either the full logger or SecOff, which drops
 * priorities 0 to 2. println encrypts priority 0 text, adds LogLineInfo details, and maps the
 * priority to an android.util.Log level through a table.
 */
package com.sec.android.fota.common.log;

import android.os.SystemProperties;
import android.util.Log;

import com.sec.android.fota.common.AESCrypt;

public class LoggerData extends Logger.Impl implements Logger.Core {
    static {
        LogLineInfo.excludeClass(LoggerData.class);
    }

    private String tagName;

    private synchronized String getTagName() {
        return tagName;
    }

    public synchronized void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private static boolean isSecLogEnabled() {
        // Only the exact value "1" enables it; a missing property defaults to "0", which selects
        // SecOff.
        return "1".equals(SystemProperties.get("persist.log.seclevel", "0"));
    }

    public static LoggerData newInstance(String tagName) {
        // The property is read once, at creation, so a later change does not switch an existing
        // logger.
        return isSecLogEnabled() ? new LoggerData(tagName) : new SecOff(tagName);
    }

    protected LoggerData(String tagName) {
        setTagName(tagName);
    }

    @Override
    public void println(int priority, String msg) {
        // Priority 0 messages are written encrypted
        if (priority == 0) {
            msg = encrypt(msg);
        }

        msg = new LogLineInfo().makeLogLine(msg);

        switch (priority) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.println(priorities[priority], getTagName(), msg);
                break;
            default:
                // Priorities outside 0 to 6, such as 9 or -1, are logged at priorities[4], which
                // is Log.WARN, with the bad value prefixed.
                Log.println(priorities[4], getTagName(),
                        "<Logger: Invalid priority: " + priority + "> " + msg);
                break;
        }
    }

    protected String encrypt(String msg) {
        return AESCrypt.encryptorLog(msg);
    }

    public static class SecOff extends LoggerData {
        static {
            LogLineInfo.excludeClass(SecOff.class);
        }

        protected SecOff(String tagName) {
            super(tagName);
        }

        @Override
        public void println(int priority, String msg) {
            // Priorities 0 to 2 are dropped while the security log level is off
            switch (priority) {
                case 0:
                case 1:
                case 2:
                    break;
                // Priorities 3 to 6, and invalid ones, pass to the parent.
                default:
                    super.println(priority, msg);
                    break;
            }
        }
    }

    /**
     * Indexed by priority; encrypted priority 0 lines come out at DEBUG.
     */
    private static final int[] priorities = {
            Log.DEBUG, Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT,
    };
}
