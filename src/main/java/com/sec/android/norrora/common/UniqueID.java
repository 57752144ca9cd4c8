/*
 * Builds a device identifier string of the form prefix:id. Both the source and the prefix depend
 * on the device type and on configured values from SPDFeature. readDeviceID(Context, boolean)
 * retries building a DeviceID up to five times and returns the first valid one, or "" if none is
 * valid.
 */
package com.sec.android.norrora.common;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.sec.android.fota.common.Device;
import com.sec.android.fota.variant.telephony.FotaTelephonyManager;
import com.sec.android.norrora.log.FileLog;

public class UniqueID {   
    private static final String SERIAL_NO = "ro.serialno";
	

	public static String readDeviceID(Context cxt, boolean bSleepTime) {
		for (int i = 0; i < 5; i++) {
			DeviceID sDv = readDeviceID(cxt);
			if (sDv.isVaild()) {
				FileLog.DEBUG.H( "Success to get Device ID: "
						+ sDv.getPreID());
				return sDv.toString();
			} else {
				FileLog.DEBUG.H( "Fail to get Device ID: "
						+ sDv.getPreID() + " Count: " + i);
			}
			
			// The wait also follows the fifth failed try, so with sleeping on, a device that never
			// yields an id blocks for about five seconds.
			if (bSleepTime) {
				try {
					FileLog.DEBUG.I("Wait for a while... : + 1000");
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					FileLog.DEBUG.printStackTrace(e);
				}
			}
		}
		return "";
	}  
	
	public static DeviceID readDeviceID(Context cxt) {
		DeviceID sDv = new UniqueID.DeviceID(cxt);
		return sDv;
	}

	public static class DeviceID {
		private String mId;
		private String mPreId;

		public DeviceID(Context cxt) {
			mId = "";
			mPreId = "";
			// Wi-Fi-only models use the serial number property under the fixed prefix "TWID", with
			// no trimming.
			if (Device.isWifiOnlyModel(cxt)) {
				mId = SystemProperties.get(SERIAL_NO, "");
				mPreId = "TWID";
			} else if (!setDeviceIdByDeviceIdVer()) {
				mId = FotaTelephonyManager.getUniqueDeviceId();
				if (TextUtils.isEmpty(SPDFeature.mDevicePreID)) {
					switch (FotaTelephonyManager.getUniquePhoneType()) {
					case 2: /* CDMA phone */
						mPreId = "MEID";
						break;
					default:
						mPreId = "IMEI";
						break;
					}
				} else {
					mPreId = SPDFeature.mDevicePreID;
				}
				
	            // A MEID of 15 or more characters is cut to its first 14. This also applies when
	            // the configured prefix is "MEID", but not on the id-version path.
	            if ("MEID".equals(mPreId)) {
	            	if (mId != null && mId.length() >= 15)
	            		mId =  TextUtils.substring(mId, 0, 14);
	            }
			}
		}

		private boolean setDeviceIdByDeviceIdVer() {
			// Returns true even when no id is found. In that case the prefix stays "", isVaild
			// fails, and the caller retries.
			if ("001.01".equals(SPDFeature.mDeviceIdVer)) {
				mId = FotaTelephonyManager.getImei(0);
				if (TextUtils.isEmpty(mId) )
					mId = FotaTelephonyManager.getUniqueDeviceId();

				if (mId != null) {
					// Length alone picks the prefix: 15 or more characters gives IMEI, so a
					// 14-character id gives MEID.
					if (mId.length() >= 15)
						mPreId = "IMEI";
                    else
                        mPreId = "MEID";
                }
				return true;
			}

			return false;
		}

		public String getID() {
			return mId;
		}

		public String getPreID() {
			return mPreId;
		}

		public boolean isVaild() {
			// Both parts must be non-empty for the identifier to count; null counts as empty.
			return !TextUtils.isEmpty(mPreId) && !TextUtils.isEmpty(mId);
		}

		@Override
		public String toString() {
			// A null id is formatted as the text "null" after the colon.
			return String.format("%s:%s", mPreId, mId);
		}
	}
}
