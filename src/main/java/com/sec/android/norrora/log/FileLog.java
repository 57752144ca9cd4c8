package com.sec.android.norrora.log;

import android.content.Context;

import com.sec.android.fota.common.Log;

/**
 * Application log. DEBUG is com.sec.android.fota.common.Log: every line goes to logcat and, once a
 * log file is set by setBooting/setBootstrap/setSession, to that rotating file as well
 * (files/log/&lt;name&gt;0.log, two backups, 1 MiB each).
 */
public class FileLog {
    public static final String TAG_NAME = "POLICY_DM";
    public static final String LOGFILE_PATH = "log";
    public static final String BOOTING_LOGFILE = "booting%d.log";
    public static final String BOOTSTRAP_LOGFILE = "bootstrap%d.log";
    public static final String SESSION_LOGFILE = "session%d.log";

    /** FileLog.DEBUG.I/E/H/W/D/V and printStackTrace are the static methods of Log. */
    public static class DEBUG extends Log {
    }

    public static void setTagName() {
        Log.setTagName(TAG_NAME);
    }

    public static void setBooting(Context context) {
        Log.setContext(context, LOGFILE_PATH, BOOTING_LOGFILE);
    }

    public static void setBootstrap(Context context) {
        Log.setContext(context, LOGFILE_PATH, BOOTSTRAP_LOGFILE);
    }

    public static void setSession(Context context) {
        Log.setContext(context, LOGFILE_PATH, SESSION_LOGFILE);
    }
}
