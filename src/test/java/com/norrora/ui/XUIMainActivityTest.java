/*
 * Drives the main activity under Robolectric, with dmStarted preparing the DM state before each
 * test builds the screen. The click helper fires a preference's click listener directly, and
 * command opens the options menu's first item, fills its input dialog and presses OK. Both helpers
 * then run idle so that toasts, broadcasts and started activities exist before the assertions read
 * them. The tests change process-wide statics (the DM initialized flag, the sync mode) and restore
 * them in finally blocks, so a failing assertion does not leave them changed for later tests.
 */
package com.norrora.ui;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.SerialApp;
import com.norrora.agent.XDMAgent;
import com.norrora.agent.XDMDebug;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.sec.android.norrora.aasa.AASAUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The main screen: its two entries and the command dialog of its options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XUIMainActivityTest {

    /**
     * The application shadow records broadcasts and activities started from the application
     * context rather than from the activity.
     */
    private final Application m_App = RuntimeEnvironment.getApplication();
    private XUIMainActivity m_Main;

    @Before
    public void setUp() throws Exception {
        dmStarted();
        // setup() takes the activity through create, start and resume, so its preferences exist
        // when a test looks them up.
        m_Main = Robolectric.buildActivity(XUIMainActivity.class).setup().get();
    }

    private void click(String key) {
        Preference pref = m_Main.findPreference(key);
        // The key is the failure message, so a missing preference is reported by name rather than
        // as a null pointer on the next line.
        assertNotNull(key, pref);
        // Calls the listener without a view click; the idle that follows drains the main looper so
        // the effects of the click are in place.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        idle();
    }

    /** Types a key (none for null) into the command dialog of the options menu and presses OK. */
    private void command(String key) {
        // Menu item 0 is the command entry, and its dialog is taken as the latest alert dialog, so
        // no other dialog may open between these two steps.
        shadowOf(m_Main).clickMenuItem(0);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // With null the field keeps whatever the dialog starts with, which is how the untyped case
        // is exercised.
        if (key != null)
            ((EditText) dlg.findViewById(R.id.wssdmUicInput_edit)).setText(key);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void startdmAndSettingdmFollowTheDmState() throws Exception {
        // With DM uninitialized a start press only toasts the no-network message; the flag is
        // static and shared by every test, hence the finally.
        XDMTask.g_IsDMInitialized = false;
        try {
            click("startdm");
            assertEquals(m_Main.getString(R.string.WSS_STR_UNABLE_NETWORK), ShadowToast.getTextOfLatestToast());
        } finally {
            XDMTask.g_IsDMInitialized = true;
        }

        // Sync mode 1: a start press toasts connecting plus please-wait, and the settings entry
        // starts no activity.
        XDMAgent.xdmAgentSetSyncMode(1);
        try {
            click("startdm");
            assertEquals(m_Main.getString(R.string.WSS_STR_CONNECTING_TO_SERVER) + "\n" + m_Main.getString(R.string.WSS_STR_PLZWAIT),
                    ShadowToast.getTextOfLatestToast());
            click("settingdm");
            assertEquals(null, shadowOf(m_Main).getNextStartedActivity());
        } finally {
            XDMAgent.xdmAgentSetSyncMode(0);
        }

        // Back at sync mode 0, the settings entry launches the setting activity.
        click("settingdm");
        assertEquals(XUISettingActivity.class.getName(), shadowOf(m_Main).getNextStartedActivity().getComponent().getClassName());

        // a user start on a Wi-Fi-only setting without Wi-Fi: the session waits, and the
        // connect-to-mobile-network dialog (107) opens instead
        XDB.xdbSetWifiOnlyFlag(true);
        click("startdm");
        assertEquals(m_Main.getString(R.string.WSS_STR_PLZWAIT), ShadowToast.getTextOfLatestToast());
        // The start is recorded with initiated type 1 even though the session waits.
        assertEquals(1, XDBFumoAdp.xdbGetFUMOInitiatedType());
        // The dialog is started from the application context, so the application's shadow is
        // polled until the dialog activity appears.
        Intent dialog = UiTests.waitFor("dialog 107", () -> shadowOf(m_App).getNextStartedActivity());
        assertEquals(XUIDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("107", dialog.getAction());
    }

    @Test
    public void commandKeysDoWhatTheyName() {
        // reset: an edited profile returns to the factory one
        XDBProfileInfo info = XDBProfileAdp.xdbGetProfileInfo();
        // The factory name is kept before the edit so that the reset can be checked against it.
        String szFactoryName = info.ProfileName;
        info.ProfileName = "edited";
        XDBProfileAdp.xdbSetProfileInfo(info);
        // A nonzero FUMO status is planted to show that reset brings it back to 0.
        XDBFumoAdp.xdbSetFUMOStatus(10);
        command("RESET");
        assertEquals("Reset FFS Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(szFactoryName, XDBProfileAdp.xdbGetProfileInfo().ProfileName);
        assertEquals(0, XDBFumoAdp.xdbGetFUMOStatus());

        // the log switches toggle
        boolean bWbxml = XDMDebug.xdmGetWbxmlFileStatus();
        // Each switch is read first, so every command only has to flip its switch, whichever way
        // it started.
        boolean bDump = XDMDebug.xdmGetWbxmlDumpStatus();
        boolean bPrivate = XDMDebug.xdmGetPrivateLogStatus();
        command("wbxml");
        command("dump");
        command("privatelog");
        assertNotEquals(bWbxml, XDMDebug.xdmGetWbxmlFileStatus());
        assertNotEquals(bDump, XDMDebug.xdmGetWbxmlDumpStatus());
        assertNotEquals(bPrivate, XDMDebug.xdmGetPrivateLogStatus());

        // dev only logs; diagmon sends a report; register asks for the device registration
        int nToasts = ShadowToast.shownToastCount();
        // The toast count taken before dev, diagmon and register is compared only at the end, so
        // these three must add no toast either.
        command("dev");
        command("diagmon");
        command("register");
        List<Intent> sent = shadowOf(m_App).getBroadcastIntents();
        boolean bReport = false;
        boolean bRegister = false;
        for (Intent i : sent) {
            // The report action is matched by prefix, while registration needs the exact action.
            bReport |= i.getAction().startsWith("com.sec.android.diagmonagent.intent.REPORT_ERROR");
            bRegister |= "com.norrora.intent.action.DEVICE_REGISTRATION".equals(i.getAction());
        }
        assertTrue(bReport);
        assertTrue(bRegister);

        // an untyped, empty or unknown key does nothing
        int nBroadcasts = sent.size();
        // The broadcast count is taken after the three commands, so only the no-op keys are
        // measured; "resets" shows that a key must match exactly, not by prefix.
        command(null);
        command("");
        command("resets");
        assertEquals(nToasts, ShadowToast.shownToastCount());
        assertEquals(nBroadcasts, shadowOf(m_App).getBroadcastIntents().size());
        // The name still being the factory one shows that none of these keys edited or reset the
        // profile.
        assertEquals(szFactoryName, XDBProfileAdp.xdbGetProfileInfo().ProfileName);
    }

    @Test
    public void aasaCommandHandsTheDownloadedRulesToTheAasaService() throws Exception {
        // the device's AASA service, bound by the app's start (SerialApp)
        idle();
        // After idle, an empty policy version means that no rules have been applied yet.
        assertEquals("", AASAUpdater.getAASAPolicyVersion());

        // Both paths are relative to the test's working directory; the finally block deletes them
        // so that a rerun starts again from an empty version.
        File downloaded = new File("data/data/com.norrora/aasa.xml");
        File aasaDir = new File("data/security/aasa");
        try {
            Files.write(downloaded.toPath(), "<aasa><version policyVer=\"AASA_0002\" osVer=\"15\"/></aasa>".getBytes(StandardCharsets.UTF_8));
            command("aasa");
            // With result 1 the version becomes the file's policyVer and no copy is left in the
            // security directory.
            assertEquals("ASSAApplyOTAPolicy : 1", ShadowToast.getTextOfLatestToast());
            assertEquals("AASA_0002", AASAUpdater.getAASAPolicyVersion());
            assertFalse(new File(aasaDir, "aasa.xml").exists());

            // the same rules again: the service refuses the version (-2)
            command("aasa");
            assertEquals("ASSAApplyOTAPolicy : -2", ShadowToast.getTextOfLatestToast());
            // After the refusal the version applied before stays in place.
            assertEquals("AASA_0002", AASAUpdater.getAASAPolicyVersion());
        } finally {
            downloaded.delete();
            new File(aasaDir, "aasa.xml").delete();
        }
    }
}
