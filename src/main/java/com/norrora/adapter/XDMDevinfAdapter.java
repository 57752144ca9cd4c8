/*
 * Supplies device identity and description strings for the SyncML DM client: a validated device
 * ID, the full ID string, a persistent device prefix, a firmware version and an HTTP user agent.
 * ID reads go through UniqueID with the application context. xdmMakePreID keeps the prefix in the
 * "config" shared preferences, so later calls reuse the stored value instead of reading it again.
 */
package com.norrora.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.interfaces.XDMDefInterface;
import com.sec.android.fota.common.Device;
import com.sec.android.norrora.common.UniqueID;
import com.sec.android.norrora.log.FileLog;

public class XDMDevinfAdapter implements XDMDefInterface {
    /**
     * Placeholder IDs that xdmDevAdpVerifyDevID rejects as not being a real device ID.
     */
    private static final String DEFAULT_NULL_DEVID_VALUE = "000000000000000";
    private static final String DEFAULT_NULL_DEVID_VALUE2 = "B0000000";
	private static final String DEFAULT_DEVID_VALUE = "Default";
	private static final String DEFAULT_MANUFACTURER = "SAMSUNG";
	private static final String DEFAULT_MODEL_NAME = "GT-I9100";
    /**
     * Reassigned on every xdmMakePreID call.
     */
    public static      SharedPreferences   preferences;

    /**
     * Makes up to 5 reads and sleeps 1 s after each rejected one, so a device with no valid ID
     * blocks the caller for about 5 s. The last value is returned even if it failed validation.
     */
    public static String xdmDevAdpGetDeviceID() {
		final int nMaxRetryCount = 5;
		String szDeviceId = "";
		
		for(int i = 0; i < nMaxRetryCount; i++) {
           	szDeviceId = UniqueID.readDeviceID(XDMApplication.xdmGetContext()).getID();
           	
	        if(xdmDevAdpVerifyDevID(szDeviceId)) {
	        	break;
	        } else {
	        	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					FileLog.DEBUG.E(e.toString());
				}
	        }
		}

		return szDeviceId;
	}

    public static String xdmDevAdpGetFullDeviceID() {
        return UniqueID.readDeviceID(XDMApplication.xdmGetContext()).toString();
    }

    /**
     * An empty stored value counts as absent, so the prefix is read again and rewritten; apply()
     * saves it asynchronously.
     */
    public static String xdmMakePreID() {
        preferences = XDMApplication.xdmGetContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String preId = preferences.getString("devicePrefix", "");
        if (TextUtils.isEmpty(preId)) {
            preId = UniqueID.readDeviceID(XDMApplication.xdmGetContext()).getPreID();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("devicePrefix", preId);
            editor.apply();
        }

        return preId;
    }

	/**
	 * Runs the full retry loop, so it can block for several seconds.
	 */
	public static boolean xdmDevAdpVerifyDeviceID() {
		return xdmDevAdpVerifyDevID(xdmDevAdpGetDeviceID());
	}

    /**
     * Rejects null, empty and the three placeholder values; any other string, however short,
     * passes.
     */
    public static boolean xdmDevAdpVerifyDevID(String szDeviceId) {
        if(     !TextUtils.isEmpty(szDeviceId) &&
                !DEFAULT_NULL_DEVID_VALUE.equals(szDeviceId) &&
                !DEFAULT_NULL_DEVID_VALUE2.equals(szDeviceId) &&
                !DEFAULT_DEVID_VALUE.equals(szDeviceId)){
            return true;
        }
        return false;
    }
	public static String xdmDevAdpGetFirmwareVersion() {
	
        String szFirmwareVer;
        // For example, PDA, CSC and phone versions A, B and C give "A/B/C".
        szFirmwareVer = String.format("%s/%s/%s", Device.readPDAVersion(), Device.readCSCVersion(), Device.readPhoneVersion());

		if(TextUtils.isEmpty(szFirmwareVer)) {
			szFirmwareVer = "I9300XX";
		}

		return szFirmwareVer;
	}
	
	public static String xdmDevAdpGetHttpUserAgent() {			
		String szManufacturer = XDMTargetAdapter.xdmGetTargetManufacturer();
		String szModelName = XDMTargetAdapter.xdmGetTargetModel(); 
		
		if(TextUtils.isEmpty(szManufacturer)) {
			szManufacturer = DEFAULT_MANUFACTURER;
		}
		if(TextUtils.isEmpty(szModelName)) {
			szModelName = DEFAULT_MODEL_NAME;
		}
		
		// For example, manufacturer M and model X give "M X SyncML_DM Client"; empty target values
		// are replaced by the defaults first.
		return String.format("%s %s %s",szManufacturer,szModelName, "SyncML_DM Client");
	}
}
