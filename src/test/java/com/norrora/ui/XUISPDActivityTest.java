/*
 * Checks the policy state screen that the POLICY_ADMIN broadcast opens. setUp drains the
 * activities the start-up launched, so that the next started activity is the one the broadcast
 * opens. summary reads a preference summary as text, command types a key into the menu's input
 * dialog and presses OK, and broadcasts counts the recorded intents with one action. The single
 * test walks one activity through refresh, mode, pull, polling, setting and an unknown key in that
 * order, each step relying on the state the earlier ones left.
 */
package com.norrora.ui;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.SerialApp;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.db.XDBSpdAdp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The policy state screen that POLICY_ADMIN opens, and its commands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XUISPDActivityTest {

    private final Application m_App = RuntimeEnvironment.getApplication();
    private XUISPDActivity m_Spd;

    @Before
    public void setUp() throws Exception {
        dmStarted();
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(m_App).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    private String summary(String key) {
        // String.valueOf turns a null summary into the text "null" instead of throwing.
        return String.valueOf(m_Spd.findPreference(key).getSummary());
    }

    private void command(String key) {
        // Menu item 0 opens the command dialog, which is then taken as the latest alert dialog.
        m_Spd.onOptionsItemSelected(new RoboMenuItem(0));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.wssdmUicInput_edit)).setText(key);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(m_App).getBroadcastIntents()) {
            n += action.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void policyAdminShowsTheStateAndRunsTheCommands() {
        // A registration value of 1 is shown below as the summary "true".
        XDBSpdAdp.xdbSetSpdDeviceRegister(1);
        m_App.sendBroadcast(new Intent("com.norrora.intent.action.POLICY_ADMIN"));
        idle();
        Intent open = shadowOf(m_App).getNextStartedActivity();
        assertEquals(XUISPDActivity.class.getName(), open.getComponent().getClassName());
        // The activity is built from the intent the broadcast started, so it gets that intent's
        // extras.
        m_Spd = Robolectric.buildActivity(XUISPDActivity.class, open).setup().get();

        assertEquals("true", summary("DevcieRegistered"));
        assertEquals(XSPDAdapter.xspdGetPolicyMode(), summary("SEAndroidMode"));
        assertEquals(XSPDAdapter.xspdIsEnterprisePolicy() ? "activate" : "deactivate", summary("EnterpriseMode"));
        assertEquals(String.valueOf(XSPDAdapter.xspdGetSystemPolicyVersion()), summary("SystemVersion"));
        assertEquals(String.valueOf(XSPDAdapter.xspdGetSPotaPolicyVersion()), summary("SPotaVersion"));
        assertEquals(String.valueOf(XSPDAdapter.xspdGetLatestPolicyVersion()), summary("LatestVersion"));

        // refresh shows what the database holds now
        XDBSpdAdp.xdbSetSpdDeviceRegister(0);
        // Item 1 re-reads the database, so the registration cleared just before now shows false.
        m_Spd.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("false", summary("DevcieRegistered"));

        // mode: "enforcing" is stored and shown
        command("mode");
        // Item 0 of the mode chooser stores enforcing, and the summary updates at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("enforcing", XDBSpdAdp.xdbGetSpdPolicyMode());
        assertEquals("enforcing", summary("SEAndroidMode"));

        // without a network: pull and the polling check go out as broadcasts; setting opens the main screen
        shadowOf(m_App.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        command("pull");
        assertEquals(1, broadcasts("com.norrora.intent.action.PULL_RECEIVE"));
        command("polling");
        // The polling command asks for a choice, and item 1 sends the polling broadcast once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1, broadcasts("com.norrora.intent.action.POLLING_TIME"));
        // Draining here leaves only what the setting command starts for the check that follows.
        while (shadowOf(m_App).getNextStartedActivity() != null) {
            // the pull's network-fail dialog
        }
        command("setting");
        assertEquals(XUIMainActivity.class.getName(), shadowOf(m_Spd).getNextStartedActivity().getComponent().getClassName());

        // "poll" is no command
        int n = shadowOf(m_App).getBroadcastIntents().size();
        // "poll" is a prefix of polling but runs nothing: no broadcast is sent and no activity is
        // started.
        command("poll");
        assertEquals(n, shadowOf(m_App).getBroadcastIntents().size());
        assertNull(shadowOf(m_Spd).getNextStartedActivity());
    }
}
