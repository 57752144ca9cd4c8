package com.sec.android.fota.common.log;

/**
 * Logging interface with the levels H (high/private), V, D, I, W and E.
 * Impl maps each level to a println priority: H 0, V 1, D 2, I 3, W 4, E 5.
 */
public interface Logger {
    void H(String message);

    void V(String message);

    void D(String message);

    void I(String message);

    void W(String message);

    void E(String message);

    void printStackTrace(Throwable e);

    /**
     * Writes one message at a priority (0 H ... 5 E, 6 assert).
     */
    interface Core {
        void println(int priority, String msg);
    }

    abstract class Impl implements Logger, Core {
        static {
            LogLineInfo.excludeClass(Impl.class);
        }

        public void H(String message) {
            println(0, message);
        }

        public void V(String message) {
            println(1, message);
        }

        public void D(String message) {
            println(2, message);
        }

        public void I(String message) {
            println(3, message);
        }

        public void W(String message) {
            println(4, message);
        }

        public void E(String message) {
            println(5, message);
        }

        public void printStackTrace(Throwable e) {
            println(5, android.util.Log.getStackTraceString(e));
        }

        public abstract void println(int priority, String msg);
    }
}
