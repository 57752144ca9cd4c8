/*
 * Drives the DM handler with numeric codes and checks the dialog, EULA screen or notification that
 * results. raise sends a code and next polls the started-activity queue. dialog builds
 * XUIDialogActivity from that intent and takes the latest AlertDialog shown. eula checks the
 * EULA_TYPE extra and builds XUIEulaActivity. The tests press buttons, then check DB flags, the
 * notibar state and notifications. setUp waits for DM start-up, installs one running task and
 * drains activities already started, so next() sees only screens the test raised.
 */
package com.norrora.ui;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static com.norrora.ui.UiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.SerialApp;
import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBSpdAdp;
import com.sec.android.policydmagent.network.NetConnect;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.net.InetSocketAddress;

/**
 * The dialogs and the EULA screen the DM handler opens (codes 103-107, 130-136), and the notifications
 * with their taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XUIDialogsTest {

    private final Application m_App = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The code that starts EULA screens reads the top activity of the running task, so setUp
        // installs one task whose top activity belongs to another package.
        dmStarted();
        // a device always has a running task (the home screen); the EULA codes look at its top activity
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(m_App.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(home));
        // getNextStartedActivity removes the entry it returns, so this empty loop drains the queue
        // until it yields null.
        while (shadowOf(m_App).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    /** Sends a handler code and returns the screen it starts. */
    private Intent raise(int code) throws Exception {
        XDMApplication.xdmSendMessageDmHandler(code);
        return next();
    }

    private Intent next() throws Exception {
        // UiTests.waitFor treats null as not ready, so this polls for up to 30 s until some
        // activity is started.
        return waitFor("next screen", () -> shadowOf(m_App).getNextStartedActivity());
    }

    /** Opens the dialog activity for a code and returns the dialog it shows. */
    private AlertDialog dialog(int code) throws Exception {
        Intent i = raise(code);
        assertEquals(XUIDialogActivity.class.getName(), i.getComponent().getClassName());
        // The handler code travels as the intent action, e.g. code 107 gives action "107".
        assertEquals(String.valueOf(code), i.getAction());
        // setup() runs create, start and resume, after which the activity's dialog must be
        // showing.
        Robolectric.buildActivity(XUIDialogActivity.class, i).setup();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        return dlg;
    }

    private static String message(AlertDialog dlg) {
        return ((TextView) dlg.findViewById(android.R.id.message)).getText().toString();
    }

    private void press(AlertDialog dlg, int button) {
        // The idle after the click lets any main-thread work the button posted run before the
        // asserts.
        dlg.getButton(button).performClick();
        idle();
    }

    private XUIEulaActivity eula(Intent i, int type) {
        assertEquals(XUIEulaActivity.class.getName(), i.getComponent().getClassName());
        // -1 is the default, so a missing extra fails against any expected type.
        assertEquals(type, i.getIntExtra("EULA_TYPE", -1));
        return Robolectric.buildActivity(XUIEulaActivity.class, i).setup().get();
    }

    @Test
    public void failureAndNetworkDialogsShowTheirTextsAndClose() throws Exception {
        // Each row is: code, the text with the ...OPEN string, and the plain string. The shown
        // text may be either one, both formatted with the URL.
        int[][] fail = {{103, R.string.WSS_STR_NETWORK_FAIL_BODY_OPEN, R.string.WSS_STR_NETWORK_FAIL_BODY},
                {104, R.string.WSS_STR_UPDATE_FAIL_SPACE_BODY_OPEN, R.string.WSS_STR_UPDATE_FAIL_SPACE_BODY},
                {105, R.string.WSS_STR_UPDATE_FAIL_BODY_OPEN, R.string.WSS_STR_UPDATE_FAIL_BODY}};
        for (int[] f : fail) {
            AlertDialog dlg = dialog(f[0]);
            String text = message(dlg);
            String url = "www.vendor.example/seforandroid";
            assertTrue(text, text.equals(m_App.getString(f[1], url)) || text.equals(m_App.getString(f[2], url)));
            assertEquals(m_App.getString(R.string.WSS_STR_UPDATE_FAIL_TITLE), shadowOf(dlg).getTitle().toString());
            press(dlg, DialogInterface.BUTTON_POSITIVE);
            assertFalse(dlg.isShowing());
        }

        // 107 (connect to the mobile network?): Cancel drops a user start and clears the warning
        XDBFumoAdp.xdbSetFUMOInitiatedType(1);
        // Set to 1 so the Cancel on 107 can be seen resetting both values to 0, with notibar state
        // 9.
        XUIAdapter.xuiAdpSetUiMode(1);
        AlertDialog dlg = dialog(107);
        assertTrue(message(dlg).contains("500"));
        press(dlg, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, XDBFumoAdp.xdbGetFUMOInitiatedType());
        assertEquals(0, XUIAdapter.xuiAdpGetUiMode());
        assertEquals(9, XDMApplication.xdmGetNotibarState());
        // any other start waits for Wi-Fi instead
        XDBFumoAdp.xdbSetFUMOInitiatedType(2);
        // Initiated type 2 instead: Cancel sets the wait-for-Wi-Fi flag.
        press(dialog(107), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(XDB.xdbGetWaitWifiFlag());
    }

    /** The raw EULA as the screen shows it: its lines joined, read as HTML. */
    private String eulaText(int id) throws Exception {
        try (InputStream in = m_App.getResources().openRawResource(id)) {
            // Line breaks are stripped before Html.fromHtml, as the screen does. This helper
            // computes the text the screen is expected to show.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\n", "").replace("\r", "");
            return Html.fromHtml(html).toString();
        }
    }

    @Test
    public void eulaScreenAndEulaDialogs() throws Exception {
        // a Korean model shows the Korean text; leaving without an answer declines
        ShadowSystemProperties.override("ro.csc.sales_code", "SKT");
        XDB.xdbSetAutoUpdateFlag(true);
        // With sales code SKT, code 130's screen must show the eula_ko text.
        ActivityController<XUIEulaActivity> ko = Robolectric.buildActivity(XUIEulaActivity.class, raise(130)).setup();
        assertEquals(eulaText(R.raw.eula_ko), ((TextView) ko.get().findViewById(R.id.tEulaMessage)).getText().toString());
        // Ending the lifecycle without a button counts as declining: auto update goes off and the
        // notibar state is 7.
        ko.pause().stop().destroy();
        assertFalse(XDB.xdbGetAutoUpdateFlag());
        assertEquals(7, XDMApplication.xdmGetNotibarState());
        // Sales code back to XEU so the rest of the test gets the default EULA.
        ShadowSystemProperties.override("ro.csc.sales_code", "XEU");

        // 130: type 0 shows the EULA text; Confirm without a network sets the network-fail indicator
        XUIEulaActivity act = eula(raise(130), 0);
        TextView text = act.findViewById(R.id.tEulaMessage);
        assertEquals(eulaText(R.raw.eula), text.getText().toString());
        android.net.ConnectivityManager cm = m_App.getSystemService(android.net.ConnectivityManager.class);
        // The current network is kept so it can be restored before the registration step.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network means Confirm sees no connection, which gives notibar state 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        act.findViewById(R.id.btn_Confirm).performClick();
        idle();
        assertTrue(act.isFinishing());
        assertTrue(XDB.xdbGetAutoUpdateFlag());
        assertEquals(2, XDMApplication.xdmGetNotibarState());

        // 132: type 2; Cancel declines: auto update off, not registered, and dialog 134 says so
        act = eula(raise(132), 2);
        act.findViewById(R.id.btn_Cancel).performClick();
        assertFalse(XDB.xdbGetAutoUpdateFlag());
        assertEquals(0, XDBSpdAdp.xdbGetSpdDeviceRegister());
        AlertDialog declined = dialog(134);
        assertTrue(message(declined).length() > 0);
        press(declined, DialogInterface.BUTTON_POSITIVE);

        // 135 (auto update): Cancel turns it off; OK opens the EULA as type 1
        XDB.xdbSetAutoUpdateFlag(true);
        press(dialog(135), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(XDB.xdbGetAutoUpdateFlag());
        press(dialog(135), DialogInterface.BUTTON_POSITIVE);
        // The type 1 screen is kept. Its Confirm is pressed in the registration step below.
        act = eula(next(), 1);

        // 136 (EULA confirm): Learn more opens the EULA as type 2; Cancel clears the EULA indicator
        press(dialog(136), DialogInterface.BUTTON_POSITIVE);
        eula(next(), 2);
        // Indicator 6 is set first so that Cancel on 136 visibly changes the state, to 7.
        XUINotificationManager.xuiSetIndicator(6);
        press(dialog(136), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, XDMApplication.xdmGetNotibarState());
        assertTrue(message(dialog(133)).length() > 0);

        // type 1 Confirm registers the device (resume case 7 -> the policy server's registration)
        List<String> requests = new CopyOnWriteArrayList<>();
        // Every request gets 404 with no body (-1), so the registration is refused. The test needs
        // only the path of the first request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // Policy mode and network are restored so Confirm leads to a registration request.
            XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
            shadowOf(m_App.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(network);
            act.findViewById(R.id.btn_Confirm).performClick();
            assertTrue(XDB.xdbGetAutoUpdateFlag());
            waitFor("registration request", () -> !requests.isEmpty());
            assertTrue(requests.get(0), requests.get(0).startsWith("POST ") && requests.get(0).endsWith("registerDeviceInfo"));
            // let the refused registration finish its retries before the server goes
            long end = System.currentTimeMillis() + 3000;
            // Keeps idling for 3 s so the registration's retries run before the server stops and
            // the property is cleared.
            while (System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(50);
            }
        } finally {
            System.clearProperty(NetConnect.SPD_SERVER_URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void notificationsFollowTheIndicatorAndTapsOpenTheirDialogs() throws Exception {
        ShadowNotificationManager nm = shadowOf((NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE));
        // Each row is: indicator, notification id, expected text. Indicators 1 and 4 share id 1,
        // and indicator 8 uses id 8.
        int[][] shown = {{1, 1, R.string.WSS_STR_NO_UPDATE}, {4, 1, R.string.WSS_STR_UPDATE_FAIL_SPACE},
                {8, 8, R.string.WSS_STR_AUTOMATIC_UPDATE_NOTIFY}};
        for (int[] s : shown) {
            XUINotificationManager.xuiSetIndicator(s[0]);
            Notification n = nm.getNotification(s[1]);
            assertNotNull(n);
            assertEquals(m_App.getString(s[2]), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(s[0], XDMApplication.xdmGetNotibarState());
        }
        // Indicator 9 removes id 8. Indicator 6 removes id 1 and posts id 6.
        XUINotificationManager.xuiSetIndicator(9);
        assertNull(nm.getNotification(8));
        XUINotificationManager.xuiSetIndicator(6);
        assertNull(nm.getNotification(1));
        assertNotNull(nm.getNotification(6));

        // a tap on the EULA notification asks for the EULA confirm dialog and clears the bar
        Intent tap = shadowOf(nm.getNotification(6).contentIntent).getSavedIntent();
        assertEquals("6", tap.getAction());
        // The connect activity finishes at once, clears the notibar and all notifications, and
        // starts the dialog with action "136".
        Activity connect = Robolectric.buildActivity(XUINotificationConnectActivity.class, tap).setup().get();
        assertTrue(connect.isFinishing());
        assertEquals(0, XDMApplication.xdmGetNotibarState());
        assertEquals(0, nm.size());
        assertEquals("136", waitFor("dialog", () -> shadowOf(m_App).getNextStartedActivity()).getAction());

        // network fail -> 103; the success notification's tap only clears the bar
        XUINotificationManager.xuiSetIndicator(2);
        Robolectric.buildActivity(XUINotificationConnectActivity.class,
                shadowOf(nm.getNotification(1).contentIntent).getSavedIntent()).setup();
        assertEquals("103", waitFor("dialog", () -> shadowOf(m_App).getNextStartedActivity()).getAction());
        XUINotificationManager.xuiSetIndicator(5);
        Robolectric.buildActivity(XUINotificationConnectActivity.class,
                shadowOf(nm.getNotification(1).contentIntent).getSavedIntent()).setup();
        idle();
        // For indicator 5, even after idling, no screen is started, and the bar is emptied.
        assertNull(shadowOf(m_App).getNextStartedActivity());
        assertEquals(0, nm.size());
    }
}
