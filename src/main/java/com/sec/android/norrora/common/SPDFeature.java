/*
 * Reads the device's feature configuration once, at class initialization, into static fields that
 * other classes such as UniqueID read directly. Absent features yield empty strings or false.
 */
package com.sec.android.norrora.common;

import android.text.TextUtils;

import com.samsung.android.feature.FloatingFeature;
import com.sec.android.app.CscFeature;

import java.util.Locale;

public class SPDFeature {
	
	public static final String mDevicePreID;
	public static final String mDeviceIdVer;
	public static final double mAppWeight;
	public static long mInstalledAppSize;
	public static long mInstalledAppCnt;
    public static boolean mBackgroundMode;
	static {
		mInstalledAppSize = 0;
		mInstalledAppCnt = 0;
		mDevicePreID = getDevicePreID();
		mDeviceIdVer = getDeviceIdVer();
		mAppWeight = 0.0;
        mBackgroundMode = isBackgroundFOTA();
	}
	
	private static String getDevicePreID() {
		return CscFeature.getInstance().getString("CscFeature_SyncML_ConfigDevicePreId", "");
	}
	
	private static String getDeviceIdVer() {
		return FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SYNCML_CONFIG_GET_DEVICE_ID_VER", "");
	}
	
    private static boolean isBackgroundFOTA() {
        boolean result = false;
        String szData = CscFeature.getInstance().getString("CscFeature_SyncML_ConfigFOTAOperationMode", "");
        // The match is case-insensitive and can fall anywhere in the value, so "Background_Only"
        // gives true; an empty or absent value gives false.
        if(!TextUtils.isEmpty(szData)&&szData.toLowerCase(Locale.US).contains("background"))
            result = true;
         return result;
    }
}
