/*
 * Finds the caller of a log call by walking the current stack trace and skipping frames whose
 * class is in a shared registry, which logging classes fill from their static initialisers.
 */
package com.sec.android.fota.common.log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefixes a log message with the first stack frame outside the logging classes,
 * e.g. "[XDMTask.xdmAgentTaskInit:120] message".
 */
public class LogLineInfo {
    private static final Set<String> excluded = ConcurrentHashMap.newKeySet();

    static {
        excludeClass(LogLineInfo.class);
    }

    public static void excludeClass(Class<?> cls) {
        excluded.add(cls.getName());
    }

    public String makeLogLine(String msg) {
        // The first frames are the logging classes themselves; if every frame is excluded the bare
        // message is returned.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String className = frame.getClassName();
            if (excluded.contains(className)) {
                continue;
            }
            String simpleName = className.substring(className.lastIndexOf('.') + 1);
            return "[" + simpleName + "." + frame.getMethodName() + ":" + frame.getLineNumber() + "] " + msg;
        }
        return msg;
    }
}
