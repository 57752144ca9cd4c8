/*
 * Tests the NOTICLOSE broadcast. prepare writes a notification indicator, three alarm times, a
 * service type and the saved session state. noticlose sends the broadcast and drains the main
 * looper, and the asserts then read the stored values back. The service type and noti UI event are
 * reset only when no session is saved or running, while the alarm times are cleared in both cases
 * that check them. tearDown sets the sync mode back to 0 so a running-session case does not leak
 * into later tests.
 */
package com.norrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norrora.agent.XDMAgent;
import com.norrora.db.XDBAlarmAdp;
import com.norrora.db.XDBAlarmInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.ui.UiTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XDMAlarmReceiverTest {

    @Before
    public void setUp() throws Exception {
        // let the DM task finish its start-up (DM init and the resume case after it) first
        UiTests.dmStarted();
    }

    @After
    public void tearDown() {
        XDMAgent.xdmAgentSetSyncMode(0);
    }

    @Test
    public void noticloseClearsWarningAndAlarmTimesAndResetsWhenIdle() {
        prepare(8, 0);

        noticlose();

        assertEquals(0, XDMApplication.xdmGetNotibarState());
        assertAlarmTimesCleared();
        // The empty service type and noti UI event 0 show the reset ran, where prepare had set
        // "SPD" and 2.
        assertEquals("", XDBSpdAdp.xdbGetServiceType());
        assertEquals(0, XDBProfileListAdp.xdbGetNotiSavedInfo().nNotiUiEvent);
    }

    @Test
    public void noticloseKeepsOtherIndicatorsAndRunningSessions() {
        // indicator 6 (EULA) is not the network warning; a saved session blocks the reset
        prepare(6, 1);
        noticlose();
        assertEquals(6, XDMApplication.xdmGetNotibarState());
        assertAlarmTimesCleared();
        assertEquals("SPD", XDBSpdAdp.xdbGetServiceType());
        assertEquals(1, XDBProfileListAdp.xdbGetNotiSavedInfo().nSessionSaveState);

        // a running DM session blocks it too
        prepare(8, 0);
        // Sync mode 1 marks a DM session as running; with session state 0, this alone keeps the
        // reset from running.
        XDMAgent.xdmAgentSetSyncMode(1);
        noticlose();
        // Indicator 8 is still cleared while the session runs; only the service type and the noti
        // event are kept.
        assertEquals(0, XDMApplication.xdmGetNotibarState());
        assertEquals("SPD", XDBSpdAdp.xdbGetServiceType());
        assertEquals(2, XDBProfileListAdp.xdbGetNotiSavedInfo().nNotiUiEvent);
    }

    private static void prepare(int indicator, int sessionState) {
        XDMApplication.xdmSetNotibarState(indicator);
        XDBAlarmInfo info = new XDBAlarmInfo();
        info.tCurrentTime = 1000L;
        info.tEndTime = 2000L;
        info.nPostPoneTime = 300L;
        XDBAlarmAdp.xdbSetAlarmInfo(info);
        // Read back at once, so a failed write shows up here rather than letting
        // assertAlarmTimesCleared pass on values that were never stored.
        assertEquals(2000L, XDBAlarmAdp.xdbGetAlarmInfo().tEndTime);
        XDBSpdAdp.xdbSetServiceType("SPD");
        // The second argument, 2, is what nNotiUiEvent reads back whenever no reset has run.
        XDBProfileListAdp.xdbSetSessionSaveStatus(sessionState, 2, 1);
    }

    private static void noticlose() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.NOTICLOSE"));
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAlarmTimesCleared() {
        XDBAlarmInfo stored = XDBAlarmAdp.xdbGetAlarmInfo();
        // With the values from prepare, a receiver that cleared nothing would leave 1000 + 2000 +
        // 300 = 3300, and any single time left over makes the sum non-zero.
        assertEquals(0L, stored.tCurrentTime + stored.tEndTime + stored.nPostPoneTime);
    }
}
