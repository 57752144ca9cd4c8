/*
 * Stores log lines as numbered files on disk: write appends UTF-8 text to index 0, creating the
 * directory on first use, size reports that file's length, and shift moves each file one index up
 * so the oldest backup is overwritten. All three methods lock the instance.
 */
package com.sec.android.fota.common.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Log files in the directory {@code path} under the application's files directory. {@code name} holds
 * "%d" for the index: index 0 is the current file, 1 .. backupCount are the backups (1 the newest).
 */
public class LogFileDescriptor implements LogDescriptor {
    private final File directory;
    private final String name;
    private final int backupCount;

    public LogFileDescriptor(Context context, String path, String name, int backupCount) {
        this.directory = new File(context.getFilesDir(), path);
        this.name = name;
        this.backupCount = backupCount;
    }

    private File file(int index) {
        // name is a format pattern, so "session%d.log" with index 2 gives "session2.log".
        return new File(directory, String.format(name, index));
    }

    @Override
    public synchronized void write(String line) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        // Append mode keeps earlier lines; the stream is opened and closed for each line.
        try (FileOutputStream out = new FileOutputStream(file(0), true)) {
            out.write(line.getBytes("UTF-8"));
        }
    }

    @Override
    public synchronized long size() {
        return file(0).length();
    }

    @Override
    public synchronized void shift() {
        File current = file(0);
        if (!current.exists()) {
            return;
        }
        // Runs from the highest index down so each file moves into a slot already emptied: with
        // backupCount 2, file 1 goes to 2 first, then 0 to 1.
        for (int i = backupCount; i > 0; i--) {
            File from = file(i - 1);
            File to = file(i);
            if (from.exists()) {
                to.delete();
                from.renameTo(to);
            }
        }
        // With backupCount 0 the loop does nothing, so the current file is simply removed here.
        current.delete();
    }
}
