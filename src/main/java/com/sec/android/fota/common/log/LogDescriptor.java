package com.sec.android.fota.common.log;

import java.io.IOException;

/**
 * Where a file logger writes: a current file plus backups that shift() moves along.
 */
public interface LogDescriptor {
    /** Appends one line to the current file. */
    void write(String line) throws IOException;

    /** Size in bytes of the current file (0 when it does not exist). */
    long size();

    /** Starts a new current file; the old one becomes the first backup and the oldest backup is dropped. */
    void shift();

    /**
     * Shifts before a write that would take the current file past the limit in bytes.
     * A file that is still empty takes the line whatever its length.
     */
    class Limit implements LogDescriptor {
        private final LogDescriptor descriptor;
        private final long limit;

        public Limit(LogDescriptor descriptor, long limit) {
            this.descriptor = descriptor;
            this.limit = limit;
        }

        @Override
        public synchronized void write(String line) throws IOException {
            long size = descriptor.size();
            if (size > 0 && size + line.getBytes("UTF-8").length > limit) {
                descriptor.shift();
            }
            descriptor.write(line);
        }

        @Override
        public long size() {
            return descriptor.size();
        }

        @Override
        public synchronized void shift() {
            descriptor.shift();
        }
    }
}
