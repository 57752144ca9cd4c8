package com.norrora;

import org.robolectric.shadows.ShadowSystemProperties;

/** The app itself, on a device that has a serial number (the device id of a Wi-Fi-only model, as Robolectric's is). */
public class SerialApp extends XDMApplication {
    @Override
    public void onCreate() {
        ShadowSystemProperties.override("ro.serialno", "R5TEST000001");
        super.onCreate();
    }
}
