package com.norrora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SELinux;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.norrora.stub.XStubServers;
import com.norrora.ui.UiTests;
import com.norrora.ui.XUIMainActivity;
import com.norrora.ui.XUIProfileActivity;
import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.network.NetConnect;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/**
 * The start (README: {@code mvn -B test -Pstart}), not one of the tests: the stand-in servers of stubs/ on loopback,
 * then the app as Android starts it, created by Robolectric from the manifest, on a plain phone: online over Wi-Fi,
 * with the Google services framework, its storage mounted, SELinux enforcing and the platform services of {@link SerialApp#device}. The
 * policy REST client is pointed at the stand-in by norrora.policy.url, the DM profile by the profile screen's save;
 * the other fixed server names resolve to this machine (stubs/hosts). It prints the launcher screen and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {XDMStart.Phone.class, XDMStart.Enforcing.class, UiTests.ShadowRealTabActivity.class})
public class XDMStart {
    private static final XStubServers SERVERS = new XStubServers();

    /** The phone's state, set when the platform's part of Application.onCreate runs, before the app's own. */
    @Implements(Application.class)
    public static class Phone extends ShadowApplication {
        @RealObject
        private Application m_App;

        @Implementation
        protected void onCreate() {
            SerialApp.device(m_App);
            SerialApp.online(m_App);
            SerialApp.gsf(m_App);
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            shadowOf(m_App.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                    Environment.getExternalStorageDirectory(), "Internal storage", UserHandle.of(0), Environment.MEDIA_MOUNTED)
                    .setIsPrimary(true).setIsEmulated(true).build());
        }
    }

    @Implements(SELinux.class)
    public static class Enforcing {
        @Implementation
        protected static boolean isSELinuxEnforced() {
            return true;
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        SERVERS.xstubStart(new File(System.getProperty("basedir"), "stubs/files"));
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, SERVERS.m_szPolicyUrl);
        System.out.println(SERVERS);
    }

    @Test
    public void start() throws Exception {
        UiTests.dmStarted();
        XUIProfileActivity profile = Robolectric.buildActivity(XUIProfileActivity.class,
                new Intent().putExtra("profileIndex", 1)).setup().get();
        ((EditText) profile.findViewById(R.id.ProfileEdit2)).setText(SERVERS.m_szDmUrl);
        profile.onOptionsItemSelected(new RoboMenuItem(0)); // SAVE

        XUIMainActivity main = Robolectric.buildActivity(XUIMainActivity.class).setup().get();
        UiTests.idle();
        PreferenceScreen screen = main.getPreferenceScreen();
        System.out.println("== " + main.getTitle());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            System.out.println(entry.getKey() + ": " + entry.getTitle() + (entry.getSummary() == null ? "" : " / " + entry.getSummary()));
        }
        System.out.println("== app log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith(FileLog.TAG_NAME)) {
                System.out.println(item.msg);
            }
        }
    }
}
