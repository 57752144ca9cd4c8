package com.norrora;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.aasaservice.AASAService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The app itself, on a device that has a serial number (the device id of a Wi-Fi-only model, as Robolectric's is)
 * and the device's AASA service (the stand-in in stubs/), which the app binds at start.
 */
public class SerialApp extends XDMApplication {
    @Override
    public void onCreate() {
        ShadowSystemProperties.override("ro.serialno", "R5TEST000001");
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.aasaservice", "com.samsung.aasaservice.AASAService"),
                Robolectric.setupService(AASAService.class).onBind(null));
        super.onCreate();
    }

    /** The same device, online over Wi-Fi. */
    public static class Online extends SerialApp {
        @Override
        public void onCreate() {
            shadowOf(getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            super.onCreate();
        }
    }
}
