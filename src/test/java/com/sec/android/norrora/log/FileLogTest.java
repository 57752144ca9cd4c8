/*
 * Checks that FileLog.DEBUG writes to a session file only after setSession, and that each line
 * there carries its level letter, then the calling Class.method: in brackets, then the message.
 */
package com.sec.android.norrora.log;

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
 * The session log: lines logged through FileLog.DEBUG after setSession land in the session file,
 * marked with their level and the calling method.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Test
    public void sessionLinesGoToSessionFileWithCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Logged before setSession, so the last assertion requires this line to be missing from
        // the session file.
        FileLog.DEBUG.I("before the session");

        FileLog.setSession(context);
        FileLog.DEBUG.I("session started");
        FileLog.DEBUG.E("session failed");

        // The first session file is expected to be session0.log under filesDir/log.
        File file = new File(context.getFilesDir(), "log/session0.log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Passing text as the message prints the whole file whenever an assertion fails.
        assertTrue(text, text.contains(" I [FileLogTest.sessionLinesGoToSessionFileWithCaller:"));
        assertTrue(text, text.contains("] session started\n"));
        assertTrue(text, text.contains(" E [FileLogTest."));
        assertTrue(text, !text.contains("before the session"));
    }
}
