/*
 * Fans each log call out to a fixed array of loggers, such as a logcat logger and a file logger,
 * so one call site feeds every output.
 */
package com.sec.android.fota.common.log;

/**
 * Passes every message on to each of its loggers in order.
 */
public class LoggerCollection implements Logger {
    static {
        // Registering this class keeps LogLineInfo from reporting these forwarding methods as the
        // caller, so lines point at the code that logged.
        LogLineInfo.excludeClass(LoggerCollection.class);
    }

    private final Logger[] loggers;

    public LoggerCollection(Logger... loggers) {
        this.loggers = loggers;
    }

    public void H(String message) {
        // Loggers run in constructor order; an exception from one stops the rest for that message.
        for (Logger logger : loggers) logger.H(message);
    }

    public void V(String message) {
        for (Logger logger : loggers) logger.V(message);
    }

    public void D(String message) {
        for (Logger logger : loggers) logger.D(message);
    }

    public void I(String message) {
        for (Logger logger : loggers) logger.I(message);
    }

    public void W(String message) {
        for (Logger logger : loggers) logger.W(message);
    }

    public void E(String message) {
        for (Logger logger : loggers) logger.E(message);
    }

    public void printStackTrace(Throwable e) {
        for (Logger logger : loggers) logger.printStackTrace(e);
    }
}
