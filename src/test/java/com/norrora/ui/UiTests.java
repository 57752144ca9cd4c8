package com.norrora.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.os.Looper;

import com.norrora.agent.XDMTask;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waits shared by the screen and receiver tests (the main looper runs paused under Robolectric). */
public final class UiTests {
    private UiTests() {
    }

    /**
     * Robolectric's own TabActivity shadow hands out a TabHost that is not the activity's content, so the
     * views the profile editors inflate into it cannot be found; this one leaves TabActivity's real code.
     */
    @Implements(TabActivity.class)
    public static class ShadowRealTabActivity extends ShadowActivityGroup {
    }

    /** Lets the DM task finish the start-up work the app sent it (DM init, resume case). */
    public static void dmStarted() throws Exception {
        waitFor("DM init", () -> XDMTask.g_IsDMInitialized);
        // the flag lasts from the previous test of the class: also this start's OS_INITIALIZED (0) and DM_INIT (1)
        do {
            CountDownLatch done = new CountDownLatch(1);
            assertTrue(XDMTask.g_hDmTask.post(done::countDown));
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } while (XDMTask.g_hDmTask.hasMessages(0) || XDMTask.g_hDmTask.hasMessages(1));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T> T waitFor(String what, Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        T v;
        while ((v = c.call()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
        return v;
    }
}
