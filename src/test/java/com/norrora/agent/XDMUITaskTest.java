/*
 * Starts the app under Robolectric and checks how its tasks pass messages and open dialogs.
 * waitFor polls a condition while running the main looper. idleDmTask posts a latch to the DM task
 * handler, so every message queued before it has been handled. openDialogActivity searches the
 * started-activity queue for the dialog activity. askUser chains these steps: it waits for DM
 * init, clears the keep flag, sends the alert, opens the dialog, lets a lambda act as the user,
 * then reads the kept result back from the database. Tests share XDMTask's static state, so each
 * one first waits for initialisation.
 */
package com.norrora.agent;

import com.norrora.SerialApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrora.ObserverService;
import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBUICResultKeepInfo;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.eng.core.XDMText;
import com.norrora.eng.core.XDMUic;
import com.norrora.eng.core.XDMUicOption;
import com.norrora.restclient.XRCProcess;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUIDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Task messaging and the UI task, run from XDMApplication.onCreate: start-up (event 0, DM init,
 * an engine UI event opening its dialog) and server UI alerts (event 20 -> UI 108 -> dialog ->
 * event 21, seen in the result keep XDMTask writes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XDMUITaskTest
{

    /**
     * Shared timeout for polling loops and latch waits; background task threads need time to start
     * under the test runner.
     */
    private static final long WAIT_MS = 20000;

    private static <T> T waitFor(String what, Callable<T> c) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MS;
        T v;
        // Treats both null and Boolean.FALSE as not ready, so one helper serves boolean flags and
        // value lookups; a Callable returning an Intent ends the loop once the Intent is non-null
        // and returns it.
        while((v = c.call()) == null || Boolean.FALSE.equals(v))
        {
            // fail throws, which ends the loop; a condition that is already true returns without
            // any idling or sleep.
            if(System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            // Runs the handler messages the app posted to the main thread, such as activity starts
            // from the UI task; without this the condition could not change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return v;
    }

    /** Waits until the DM task has handled everything sent to it so far. */
    private static void idleDmTask() throws Exception
    {
        CountDownLatch done = new CountDownLatch(1);
        // The handler runs messages in order, so when this runnable counts down, everything sent
        // earlier has finished; post returns false if the task's looper has quit, and the assert
        // reports that.
        assertTrue(XDMTask.g_hDmTask.post(done::countDown));
        assertTrue("DM task idle", done.await(WAIT_MS, TimeUnit.MILLISECONDS));
    }

    /** Runs the main looper until the app's handler starts XUIDialogActivity, then shows it. */
    private static XUIDialogActivity openDialogActivity(String action) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = waitFor("XUIDialogActivity " + action, () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // The queue holds every activity the app started, so intents for other activities are
            // consumed and skipped rather than satisfying the wait.
            while(i != null && !XUIDialogActivity.class.getName().equals(i.getComponent().getClassName()))
                i = shadowOf(app).getNextStartedActivity();
            return i;
        });
        // The action carries the event number as text, for example "108" for a server UI alert.
        assertEquals(action, intent.getAction());
        // setup() drives create, start and resume, so the activity has shown its dialog when
        // returned.
        return Robolectric.buildActivity(XUIDialogActivity.class, intent).setup().get();
    }

    private static XDMText text(String s)
    {
        XDMText t = new XDMText();
        t.text = s;
        // len mirrors the Java string length, so "Policy notice" gives 13.
        t.len = s.length();
        return t;
    }

    private static XDMUicOption option(int type, String msg, String defaultResponse, String... menu)
    {
        XDMUicOption opt = XDMUic.xdmUicCreateUicOption();
        opt.UICType = type;
        // A fixed appId lets askUser check that the id survives the round trip into the kept
        // result.
        opt.appId = 7;
        opt.text = text(msg);
        opt.defaultResponse = text(defaultResponse);
        opt.uicMenuNumbers = menu.length;
        // Copies into the list xdmUicCreateUicOption allocates; more menu entries than that list
        // holds would make arraycopy throw.
        System.arraycopy(menu, 0, opt.uicMenuList, 0, menu.length);
        return opt;
    }

    /**
     * Sends the alert as event 20, checks that dialog (type + 108) shows the server's text, lets
     * the user answer, and returns the result XDMTask kept on event 21.
     */
    private static XDBUICResultKeepInfo askUser(XDMUicOption opt, Consumer<AlertDialog> user) throws Exception
    {
        waitFor("DM init", () -> XDMTask.g_IsDMInitialized);
        idleDmTask();
        // Clearing the flag means the record read at the end reflects this alert, not a previous
        // test's.
        XDBProfileListAdp.xdbClearUicResultKeepFlag();

        XDMMsg.xdmSendMessage(20, opt, null);

        XUIDialogActivity act = openDialogActivity("108");
        // The dialog id is the UI type plus 108; type 4 gives dialog 112.
        AlertDialog dlg = (AlertDialog)shadowOf(act).getDialogById(opt.UICType + 108);
        assertNotNull("dialog " + (opt.UICType + 108), dlg);
        assertTrue(dlg.isShowing());
        // Types 1 and 2 use the plain alert message; type 3 shows its text in the input layout,
        // and higher types in the choice layout.
        CharSequence shown = opt.UICType <= 2 ? shadowOf(dlg).getMessage()
                : ((TextView)dlg.findViewById(opt.UICType == 3 ? R.id.wssdmUicInput_message : R.id.wssdmUicChoice_message)).getText();
        assertEquals(opt.text.text, String.valueOf(shown));

        user.accept(dlg);
        // Runs the click handler and the finish it posts on the main looper before checking
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());

        // The answer went out as event 21 when the button was handled; XDMTask keeps it.
        idleDmTask();
        // Read only after the DM task is idle, because event 21 is handled there; eStatus 1 marks
        // a kept result.
        XDBUICResultKeepInfo keep = (XDBUICResultKeepInfo)XDB.xdbRead(15);
        assertEquals(1, keep.eStatus);
        assertEquals(opt.UICType, keep.UICType);
        assertEquals(opt.appId, keep.appId);
        return keep;
    }

    private static void click(AlertDialog dlg, int which)
    {
        dlg.getButton(which).performClick();
    }

    @Test
    public void appStart_runsTasks_initialisesDm_andEngineUiEventOpensDialog() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();

        waitFor("DM init", () -> XDMTask.g_IsDMInitialized);
        // This flag shows event 0 was handled by the DM task during start-up.
        assertTrue("event 0 reached XDMTask", XDMTask.g_IsSyncTaskInit);
        assertNotNull(XDMTask.g_hDmTask);
        assertNotNull(XDMUITask.g_hDmUiTask);
        assertNotNull(XRCProcess.hRestClient);
        assertNotNull(XDMApplication.g_PushTask);

        // Not agreed yet: the settings observer runs.
        boolean bObserver = false;
        // Drains every service start the app queued, since the observer may not be first.
        for(Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            bObserver |= ObserverService.class.getName().equals(i.getComponent().getClassName());
        assertTrue("ObserverService started", bObserver);

        // A user-started check in Wi-Fi-only mode without Wi-Fi: the engine raises event 107,
        // which opens the connect-to-mobile-network warning.
        XDB.xdbSetWifiOnlyFlag(true);
        // Argument 1 starts the check as user-initiated, which with the Wi-Fi-only flag set
        // produces event 107.
        XUIAdapter.xuiAdpUserInitiate(1);

        XUIDialogActivity act = openDialogActivity("107");
        assertTrue(shadowOf(act).getDialogById(107).isShowing());
    }

    @Test
    public void uiEvents_noEmptyScreen_andUserSessionOutcomesShown() throws Exception
    {
        waitFor("DM init", () -> XDMTask.g_IsDMInitialized);
        idleDmTask();
        // Runs pending main-thread work and drains earlier activity starts, so only the events
        // below can open the dialog checked next.
        shadowOf(Looper.getMainLooper()).idle();
        while(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        XDMEvent.XDMSetEvent(null, 102);    // connecting: XUIDialogActivity has no dialog for it
        XDMEvent.XDMSetEvent("0", 109);     // background session ended without update
        XDMEvent.XDMSetEvent("0", 106);     // background session aborted
        XDMEvent.XDMSetEvent("1", 109);     // the user's session ended without update
        XDMEvent.XDMSetEvent("1", 106);     // the user's session was aborted

        // Only the last one opens a screen: the update-fail dialog.
        XUIDialogActivity act = openDialogActivity("105");
        assertTrue(shadowOf(act).getDialogById(105).isShowing());
        // An empty queue after the 105 dialog shows that none of the other events started a
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // "No update" went to the notification bar.
        assertEquals(1, XDMApplication.xdmGetNotibarState());
    }

    @Test
    public void uicDisplay_okReportsResultOne() throws Exception
    {
        XDBUICResultKeepInfo keep = askUser(option(1, "Policy notice", ""),
                d -> click(d, DialogInterface.BUTTON_POSITIVE));
        // OK on a display alert is kept as result 1.
        assertEquals(1, keep.result);
    }

    @Test
    public void uicConfirm_noReportsReject() throws Exception
    {
        XDBUICResultKeepInfo keep = askUser(option(2, "Apply the policy now?", ""),
                d -> click(d, DialogInterface.BUTTON_NEGATIVE));
        // The negative button on a confirm alert is kept as result 2.
        assertEquals(2, keep.result);
    }

    @Test
    public void uicInput_okReportsTypedText() throws Exception
    {
        // The default "12" is prefilled; typing replaces it, and the kept result is 0 with the
        // text and its length 4.
        XDBUICResultKeepInfo keep = askUser(option(3, "Enter the code", "12"), d -> {
            ((EditText)d.findViewById(R.id.wssdmUicInput_edit)).setText("1234");
            click(d, DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals(0, keep.result);
        assertEquals("1234", keep.m_szText);
        assertEquals(4, keep.nLen);
    }

    @Test
    public void uicInput_clearedDefaultReportsOkWithEmptyText() throws Exception
    {
        // The field starts with the default; the user empties it, so no text goes back.
        XDBUICResultKeepInfo keep = askUser(option(3, "Enter the code", "12"), d -> {
            EditText edit = d.findViewById(R.id.wssdmUicInput_edit);
            assertEquals("12", edit.getText().toString());
            edit.setText("");
            click(d, DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals(0, keep.result);
        assertEquals("", keep.m_szText);
        assertEquals(0, keep.nLen);
    }

    @Test
    public void uicSingleChoice_reportsOneBasedChoice() throws Exception
    {
        XDBUICResultKeepInfo keep = askUser(option(4, "Pick a server", "", "first", "second", "third"), d -> {
            ((RadioGroup)d.findViewById(R.id.wssdmUicChice_list)).check(1);
            click(d, DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals(4, keep.result);
        assertEquals(2, keep.number);
    }

    @Test
    public void uicMultiChoice_reportsChoiceResultAndMenuSize() throws Exception
    {
        XDBUICResultKeepInfo keep = askUser(option(5, "Pick the modules", "", "a", "b", "c"), d -> {
            RadioGroup list = d.findViewById(R.id.wssdmUicChice_list);
            assertEquals(3, list.getChildCount());
            ((CheckBox)list.getChildAt(0)).performClick();
            ((CheckBox)list.getChildAt(2)).performClick();
            click(d, DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals(5, keep.result);
        assertEquals(3, keep.number);
    }
}
