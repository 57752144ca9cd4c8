package com.norrora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.aasaservice.AASAService;
import com.sec.android.fota.common.Utils;
import com.sec.android.log.DiagMonProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app itself, on a device that has a serial number (the device id of a Wi-Fi-only model, as Robolectric's is),
 * the device's AASA service, which the app binds at start, and the platform's diagnostic-log provider (stand-ins in
 * stubs/).
 */
public class SerialApp extends XDMApplication {
    @Override
    public void onCreate() {
        device(this);
        super.onCreate();
    }

    /** The device state above, set before the app's own start (also by the start, XDMStart). */
    public static void device(Application app) {
        ShadowSystemProperties.override("ro.serialno", "R5TEST000001");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.aasaservice", "com.samsung.aasaservice.AASAService"),
                Robolectric.setupService(AASAService.class).onBind(null));
        Robolectric.setupContentProvider(DiagMonProvider.class, "com.sec.android.log.DIAGMON_APP_ID");
    }

    /** Connected over Wi-Fi. */
    public static void online(Application app) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The Google services framework, which GCM push ids need (Utils.isGSFPackagedInstalled checks its signature). */
    public static void gsf(Application app) {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        gsf.signatures = new Signature[] {ReflectionHelpers.getStaticField(Utils.class, "GSF_SIGNATURES")};
        shadowOf(app.getPackageManager()).installPackage(gsf);
    }

    /** The same device, online over Wi-Fi. */
    public static class Online extends SerialApp {
        @Override
        public void onCreate() {
            online(this);
            super.onCreate();
        }
    }
}
