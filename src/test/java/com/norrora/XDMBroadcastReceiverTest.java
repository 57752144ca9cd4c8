package com.norrora;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static com.norrora.ui.UiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.norrora.adapter.XDMInitAdapter;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBSpdAdp;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.policydmagent.network.NetConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

/** The system broadcasts (XDMBroadcastReceiver) and the app's own actions (XKNOXReceiver), before and after DM init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XDMBroadcastReceiverTest {

    private static final String ACTION = "com.norrora.intent.action.";
    private final Application m_App = RuntimeEnvironment.getApplication();
    private ConnectivityManager m_Cm;
    private NetworkInfo m_Network;

    @Before
    public void setUp() throws Exception {
        // any policy-server request would go to a closed loopback port
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "http://127.0.0.1:9");
        dmStarted();
        m_Cm = m_App.getSystemService(ConnectivityManager.class);
        m_Network = m_Cm.getActiveNetworkInfo();
        while (shadowOf(m_App).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @After
    public void tearDown() {
        XDMTask.g_IsDMInitialized = true;
        System.clearProperty(NetConnect.SPD_SERVER_URL_PROPERTY);
    }

    private void send(String action) {
        m_App.sendBroadcast(new Intent(action));
        idle();
    }

    private Set<String> alarms() {
        Set<String> actions = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(m_App.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            actions.add(shadowOf(a.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void appActionsResumeTheirCasesBeforeAndAfterDmInit() throws Exception {
        XDMTask.g_IsDMInitialized = false;
        String[] actions = {"POLLING_TIME", "POLLING_REPORTTIME", "SPD_REGISTER", "EULA_TIME"};
        for (int i = 0; i < actions.length; i++) {
            send(ACTION + actions[i]);
            assertEquals(actions[i], 5 + i, XDMBroadcastReceiver.xdmGetResumeCase());
        }
        XDMTask.g_IsDMInitialized = true;

        // EULA time, not agreed: the EULA notification again, and the next EULA alarm
        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
        send(ACTION + "EULA_TIME");
        assertEquals(6, XDMApplication.xdmGetNotibarState());
        assertEquals(2, XDBSpdAdp.xdbGetSpdDeviceRegister());
        assertTrue(alarms().contains(ACTION + "EULA_TIME"));

        // report time, not registered: the report alarm is set again
        send(ACTION + "POLLING_REPORTTIME");
        assertTrue(alarms().contains(ACTION + "POLLING_REPORTTIME"));

        // polling time without a network: the default polling time is set
        shadowOf(m_Cm).setActiveNetworkInfo(null);
        send(ACTION + "POLLING_TIME");
        assertTrue(alarms().contains(ACTION + "POLLING_TIME"));

        // a pull without a network shows the network-fail dialog; a second one within 5 s is dropped
        send(ACTION + "PULL_RECEIVE");
        assertEquals("103", waitFor("dialog", () -> shadowOf(m_App).getNextStartedActivity()).getAction());
        send(ACTION + "PULL_RECEIVE");
        assertNull(shadowOf(m_App).getNextStartedActivity());

        send(ACTION + "DELETE_NOTI");
        assertEquals(0, XDMApplication.xdmGetNotibarState());

        // the EULA agreement asked from outside: the auto-update confirm dialog (135)
        XDBSpdAdp.xdbSetSpdDeviceRegister(0);
        send(ACTION + "EULA_AGREEMENT");
        assertEquals(2, XDBSpdAdp.xdbGetSpdDeviceRegister());
        Intent dlg = waitFor("dialog", () -> shadowOf(m_App).getNextStartedActivity());
        assertEquals(XUIDialogActivity.class.getName(), dlg.getComponent().getClassName());
        assertEquals("135", dlg.getAction());
    }

    @Test
    public void dmInitRearmsAPendingEulaAlarm() {
        // the EULA alarm was due before the restart: DM init sets it again, 30 s from now
        XDBSpdAdp.xdbSetSpdEulaTime(System.currentTimeMillis() - 5000L);
        XDMInitAdapter.xdmInitAdpEXTInit();
        assertTrue(alarms().contains(ACTION + "EULA_TIME"));
        assertTrue(XDBSpdAdp.xdbGetSpdEulaTime() > System.currentTimeMillis() + 20000L);
    }

    @Test
    public void systemBroadcasts() throws Exception {
        // boot: a Wi-Fi-only choice already made is kept (only a missing one becomes Wi-Fi only)
        XDB.xdbSetWifiOnlyFlag(false);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertFalse(XDB.xdbGetWifiOnlyFlag());

        // set-up wizard done with the EULA agreed: auto update on (never set before), and the registration is asked for
        Settings.System.putInt(m_App.getContentResolver(), "samsung_eula_agree", 1);
        send("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE");
        assertTrue(XDB.xdbGetAutoUpdateFlag());
        assertTrue(XDB.xdbIsAlreadyAgree());
        boolean bRegister = false;
        for (Intent i : shadowOf(m_App).getBroadcastIntents()) {
            bRegister |= (ACTION + "SPD_REGISTER").equals(i.getAction());
        }
        assertTrue(bRegister);

        // locale change on a provisioned device: the saved notification is posted again
        NotificationManager nm = m_App.getSystemService(NotificationManager.class);
        XUINotificationManager.xuiSetIndicator(1);
        nm.cancelAll();
        Settings.Global.putInt(m_App.getContentResolver(), "device_provisioned", 1);
        send(Intent.ACTION_LOCALE_CHANGED);
        waitFor("notification", () -> shadowOf(nm).getNotification(1));

        // a network coming back before DM init runs the DM init again
        shadowOf(m_Cm).setActiveNetworkInfo(null);
        send("android.net.conn.CONNECTIVITY_CHANGE");
        waitFor("no network seen", () -> XDMApplication.nCurrentNetwork == 0);
        XDMTask.g_IsDMInitialized = false;
        shadowOf(m_Cm).setActiveNetworkInfo(m_Network);
        send("android.net.conn.CONNECTIVITY_CHANGE");
        waitFor("DM init", () -> XDMTask.g_IsDMInitialized);
        assertEquals(1, XDMBroadcastReceiver.xdmGetResumeCase());
    }
}
