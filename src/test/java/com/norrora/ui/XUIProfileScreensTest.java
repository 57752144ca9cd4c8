/*
 * Exercises the settings screen and the DM and network profile editors it launches, checking that
 * edits reach storage and come back when an editor reopens. Small helpers read and write EditText
 * and Spinner views by id. stored reads the profile array straight from the database, so
 * assertions compare against what was persisted rather than what a screen shows. The editors are
 * driven through onOptionsItemSelected with menu items 0 (save), 1 (revert) and 2 (edit dialog),
 * and through a Back key-up, which also saves. The configuration installs the UiTests tab activity
 * shadow alongside the application class.
 */
package com.norrora.ui;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.norrora.R;
import com.norrora.SerialApp;
import com.norrora.db.XDB;
import com.norrora.db.XDBInfoConRef;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the DM / network profile editors it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class, shadows = UiTests.ShadowRealTabActivity.class)
public class XUIProfileScreensTest {

    @Before
    public void setUp() throws Exception {
        dmStarted();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not an EditText, which fails
        // the test at the wrong lookup.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int spinner(Activity a, int id) {
        // Returns the position, not the item text, so assertions speak in positions.
        return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
    }

    private static XDBProfileInfo stored(int index) {
        // Reads the persisted profile array directly, bypassing any activity, so a test sees only
        // what a save wrote.
        return ((XDBProfileInfo[]) XDB.xdbReadListInfo(2))[index];
    }

    private static XUIProfileActivity openProfile(int index) {
        // The editor takes the profile to edit from the profileIndex extra; setup() runs it to
        // resumed, where its fields are filled.
        return Robolectric.buildActivity(XUIProfileActivity.class, new Intent().putExtra("profileIndex", index)).setup().get();
    }

    @Test
    public void settingScreenShowsAndSelectsProfilesAndOpensTheEditors() {
        XUISettingActivity setting = Robolectric.buildActivity(XUISettingActivity.class).setup().get();
        Preference profile = setting.findPreference("screen_preference");
        Preference net = setting.findPreference("screen_preferencenet");
        int index = XDBProfileListAdp.xdbGetProflieIndex();
        // The profile entry's title is the name, in the in-memory profile list, of the profile
        // currently selected.
        assertEquals(XDB.XDMNvmClass.tProfileList.ProfileName[index], profile.getTitle());
        String szAccount = XUIMainActivity.g_UiNetInfo.szAccountName;
        // An unset or empty account name is shown as Unknown.
        assertEquals(szAccount == null || szAccount.isEmpty() ? "Unknown" : szAccount, net.getTitle());

        // choose the third profile and press Select: stored and shown
        profile.getOnPreferenceClickListener().onPreferenceClick(profile);
        // Picking item 2 and pressing the positive button selects that profile and loads it: the
        // index becomes 2 and the current server URL becomes profile 2's.
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dlg).clickOnItem(2);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, XDBProfileListAdp.xdbGetProflieIndex());
        assertEquals(stored(2).ServerUrl, XDBProfileAdp.xdbGetProfileInfo().ServerUrl);
        // Looked up again to read the title after the selection has been applied.
        profile = setting.findPreference("screen_preference");
        assertEquals(XDB.XDMNvmClass.tProfileList.ProfileName[2], profile.getTitle());

        // Edit opens the DM profile editor, the network row the network profile editor
        profile.getOnPreferenceClickListener().onPreferenceClick(profile);
        // The negative button of the same chooser opens the editor and passes the selected index,
        // 2, as profileIndex.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent edit = shadowOf(setting).getNextStartedActivity();
        assertEquals(XUIProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("profileIndex", -1));
        net = setting.findPreference("screen_preferencenet");
        // The network row opens the network profile editor without a dialog.
        net.getOnPreferenceClickListener().onPreferenceClick(net);
        assertEquals(XUINetProfileActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() {
        XDBProfileInfo before = stored(1);
        XUIProfileActivity act = openProfile(1);
        // Fields open with the stored values; the auth spinner sits one above the stored AuthType,
        // so a stored type 0 shows at position 1.
        assertEquals(before.ProfileName, text(act, R.id.ProfileEdit1));
        assertEquals(before.ServerUrl, text(act, R.id.ProfileEdit2));
        assertEquals(before.UserName, text(act, R.id.ProfileEdit5));
        assertEquals(before.AuthType + 1, spinner(act, R.id.spinner7));

        type(act, R.id.ProfileEdit1, "work");
        type(act, R.id.ProfileEdit2, "http://127.0.0.1:8081/dm");
        type(act, R.id.ProfileEdit3, "srv-id");
        type(act, R.id.ProfileEdit4, "srv-pwd");
        type(act, R.id.ProfileEdit5, "user");
        type(act, R.id.ProfileEdit6, "pwd");
        ((Spinner) act.findViewById(R.id.spinner7)).setSelection(3);
        ((Spinner) act.findViewById(R.id.spinner8)).setSelection(2);
        // idle lets the spinners' selection callbacks run before the save reads them.
        idle();
        // Item 0 saves: a Saved toast appears, the activity finishes, and every field reaches the
        // stored profile.
        act.onOptionsItemSelected(new RoboMenuItem(0)); // SAVE
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        XDBProfileInfo p = stored(1);
        assertEquals("work", p.ProfileName);
        assertEquals("http://127.0.0.1:8081/dm", p.ServerUrl);
        assertEquals("127.0.0.1", p.ServerIP);
        assertEquals(8081, p.ServerPort);
        assertEquals("http", p.Protocol);
        assertEquals("srv-id", p.ServerID);
        assertEquals("srv-pwd", p.ServerPwd);
        assertEquals("user", p.UserName);
        assertEquals("pwd", p.Password);
        // Auth position 3 is stored as AuthType 2, and server auth position 2 as 1, each one less
        // than its position.
        assertEquals(2, p.AuthType);
        assertEquals(1, p.nServerAuthType);
        // Saving also selects the edited profile and updates its name in the list and the server
        // id in the DM info.
        assertEquals(1, XDBProfileListAdp.xdbGetProflieIndex());
        assertEquals("work", XDB.XDMNvmClass.tProfileList.ProfileName[1]);
        assertEquals("srv-id", XDB.XDMNvmClass.NVMDMInfo.ServerID);

        XUIProfileActivity again = openProfile(1);
        assertEquals("http://127.0.0.1:8081/dm", text(again, R.id.ProfileEdit2));
        assertEquals("srv-pwd", text(again, R.id.ProfileEdit4));
        // Positions come back as 3 and 2, so the minus one applied on save is added back on load.
        assertEquals(3, spinner(again, R.id.spinner7));
        assertEquals(2, spinner(again, R.id.spinner8));

        // a URL without a scheme is refused by the parser: the profile keeps what it had (Back saves)
        type(again, R.id.ProfileEdit2, "127.0.0.1/dm");
        type(again, R.id.ProfileEdit5, "other");
        // Back is sent as a key-up; because the user name also stays "user", the whole save was
        // dropped, not just the URL.
        again.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("http://127.0.0.1:8081/dm", stored(1).ServerUrl);
        assertEquals("user", stored(1).UserName);
    }

    @Test
    public void networkProfileEditsAreSavedAndShownAgain() {
        // no network settings stored yet: the screen asks for an APN and closes
        XUINetProfileActivity act = Robolectric.buildActivity(XUINetProfileActivity.class).setup().get();
        // With no connection reference stored, the screen toasts a request for an APN and finishes
        // itself.
        idle();
        assertEquals("Please Setting APN", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        // Writing the current reference back counts as stored settings, after which the editor
        // stays open.
        XDBInfoConRef conRef = XDBProfileAdp.xdbGetConRef();
        XDBProfileAdp.xdbSetConRef(conRef);
        act = Robolectric.buildActivity(XUINetProfileActivity.class, new Intent().putExtra("profileIndex", 0)).setup().get();
        assertFalse(act.isFinishing());
        assertEquals(conRef.NAP.NetworkProfileName, text(act, R.id.NProfileEdit1));
        // The port is shown as its decimal text.
        assertEquals(String.valueOf(conRef.PX.nPortNbr), text(act, R.id.NProfileEdit3));

        type(act, R.id.NProfileEdit1, "corp-apn");
        type(act, R.id.NProfileEdit2, "127.0.0.1");
        type(act, R.id.NProfileEdit3, "8080");
        type(act, R.id.NProfileEdit4, "pap-user");
        type(act, R.id.NProfileEdit5, "pap-secret");
        ((Spinner) act.findViewById(R.id.Spinner01)).setSelection(1);
        ((Spinner) act.findViewById(R.id.Spinner02)).setSelection(1);
        // idle lets the spinner selections settle before item 0 saves.
        idle();
        act.onOptionsItemSelected(new RoboMenuItem(0)); // SAVE
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        XDBInfoConRef saved = XDBProfileAdp.xdbGetConRef();
        assertEquals("corp-apn", saved.NAP.NetworkProfileName);
        assertEquals("127.0.0.1", saved.PX.Addr);
        assertEquals(8080, saved.PX.nPortNbr);
        assertTrue(saved.bProxyUse);
        assertEquals("pap-user", saved.NAP.Auth.PAP_ID);
        assertEquals("pap-secret", saved.NAP.Auth.PAP_Secret);
        // the device's APN settings: the profile name as its name, the NAP address as its APN
        assertEquals("corp-apn", XUIMainActivity.g_UiNetInfo.szAccountName);
        // The APN comes from the stored NAP address, not from the typed profile name.
        assertEquals(saved.NAP.Addr, XUIMainActivity.g_UiNetInfo.napAddr.m_szApn);
        assertEquals("default", XUIMainActivity.g_UiNetInfo.apntype);
        assertEquals("2", XUIMainActivity.g_UiNetInfo.auth);

        // Reopened without a profileIndex extra, the editor still shows the saved proxy, port and
        // both spinner positions.
        XUINetProfileActivity again = Robolectric.buildActivity(XUINetProfileActivity.class).setup().get();
        assertEquals("127.0.0.1", text(again, R.id.NProfileEdit2));
        assertEquals("8080", text(again, R.id.NProfileEdit3));
        assertEquals(1, spinner(again, R.id.Spinner01));
        assertEquals(1, spinner(again, R.id.Spinner02));

        // an emptied port field is stored as port 0; proxy address 0.0.0.0 means no proxy
        type(again, R.id.NProfileEdit3, "");
        type(again, R.id.NProfileEdit2, "0.0.0.0");
        again.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, XDBProfileAdp.xdbGetConRef().PX.nPortNbr);
        assertFalse(XDBProfileAdp.xdbGetConRef().bProxyUse);

        // Revert, and Cancel in the edit dialog, drop the edits: the screen opens with the stored port
        XUINetProfileActivity reverted = Robolectric.buildActivity(XUINetProfileActivity.class).setup().get();
        type(reverted, R.id.NProfileEdit3, "9090");
        // Item 1 reverts, so the typed 9090 is never stored and a fresh screen still shows port 0.
        reverted.onOptionsItemSelected(new RoboMenuItem(1)); // Revert
        reverted = Robolectric.buildActivity(XUINetProfileActivity.class).setup().get();
        assertEquals("0", text(reverted, R.id.NProfileEdit3));
        type(reverted, R.id.NProfileEdit3, "9090");
        reverted.onOptionsItemSelected(new RoboMenuItem(2)); // Edit Profile Info
        // Item 2's dialog is cancelled with its negative button, which again leaves port 0 both on
        // screen and in the stored reference.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", text(Robolectric.buildActivity(XUINetProfileActivity.class).setup().get(), R.id.NProfileEdit3));
        assertEquals(0, XDBProfileAdp.xdbGetConRef().PX.nPortNbr);
    }
}
