package com.norrora;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/** The app itself, on a device that has a serial number (the device id of a Wi-Fi-only model, as Robolectric's is). */
public class SerialApp extends XDMApplication {
    @Override
    public void onCreate() {
        ShadowSystemProperties.override("ro.serialno", "R5TEST000001");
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
