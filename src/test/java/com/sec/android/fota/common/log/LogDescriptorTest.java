package com.sec.android.fota.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The size limit and rotation of log files: a write that would pass the limit moves the current
 * file to the first backup, backups move along, and the oldest is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LogDescriptorTest {

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void limitRotatesThroughBackupsAndDropsOldest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogDescriptor descriptor = new LogDescriptor.Limit(new LogFileDescriptor(context, "t", "r%d.log", 2), 10);
        File dir = new File(context.getFilesDir(), "t");

        descriptor.write("aaaaaa\n");
        descriptor.write("bbb\n");      // 7 + 4 > 10: shift first
        descriptor.write("c\n");        // 4 + 2 <= 10: same file
        descriptor.write("dddddddddddddd\n"); // longer than the limit: still written, to a new file
        descriptor.write("e\n");

        assertEquals("e\n", read(new File(dir, "r0.log")));
        assertEquals("dddddddddddddd\n", read(new File(dir, "r1.log")));
        assertEquals("bbb\nc\n", read(new File(dir, "r2.log")));
        assertFalse(new File(dir, "r3.log").exists());
    }

    @Test
    public void fileLoggerIsSilentUntilDescriptorSet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoggerFile logger = new LoggerFile();
        logger.shift();
        logger.W("dropped");

        logger.setLogDescriptor(new LogFileDescriptor(context, "s", "f%d.log", 1));
        logger.W("kept");
        logger.shift();
        logger.D("next");

        File dir = new File(context.getFilesDir(), "s");
        assertEquals(1, read(new File(dir, "f1.log")).split("\n").length);
        assertFalse(read(new File(dir, "f1.log")).contains("dropped"));
        assertTrue(read(new File(dir, "f0.log")).contains(" D [LogDescriptorTest.fileLoggerIsSilentUntilDescriptorSet:"));
    }
}
