/*
 * Stores the device nonce as a string in the private SharedPreferences file SEC_HEADER_SETTING,
 * through the shared instance. setDeviceNonce saves the text as given, while getDeviceNonce
 * Base64-decodes what was saved. When nothing is stored, the empty default decodes to an empty
 * string.
 */
package com.sec.android.policydmagent.restclient.sec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

public class SecNoncePref {

    public static SecNoncePref instance = new SecNoncePref();
    public static final String HEADER_SETTING = "SEC_HEADER_SETTING";
    static final String KEY_DEVICE_NONCE = "Device.Nonce";

    public String getDeviceNonce(Context context) {
        return  new String(Base64.decode(getStringPreference(context, HEADER_SETTING, KEY_DEVICE_NONCE, ""), Base64.NO_WRAP), Charset.defaultCharset());
    }

    public boolean setDeviceNonce(Context context, String nonce) {
        return setStringPreference(context, HEADER_SETTING, KEY_DEVICE_NONCE, nonce);
    }

    /**
     * With a null context, defValue is returned unchanged.
     */
    protected String getStringPreference(Context context, String preference, String key, String defValue) {
        if (context != null) {
            SharedPreferences settingPrefs = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
            if (settingPrefs != null) {
                defValue = settingPrefs.getString(key, defValue);
            }
        }
        return defValue;
    }

    /**
     * Removing and then putting in the same editor replaces the old value. commit writes
     * synchronously and its result is returned, so false means either a null context or a failed
     * write.
     */
    protected boolean setStringPreference(Context context, String preference, String key, String value) {
        boolean retFlag = false;
        if (context != null) {
            SharedPreferences settingPrefs = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
            if (settingPrefs != null) {
                SharedPreferences.Editor prefsEditor = settingPrefs.edit();
                prefsEditor.remove(key);
                prefsEditor.putString(key, value);
                retFlag = prefsEditor.commit();
            }
        }
        return retFlag;
    }

}
