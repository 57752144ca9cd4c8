/*
 * Holds global feature flags taken from target-device checks. It also reads a device ID prefix
 * from the device configuration store, falling back to an empty string when that store cannot be
 * used.
 */
package com.norrora.adapter;

import com.norrora.agent.XDMDebug;
import com.norrora.interfaces.XDMExternalInterface;
import com.sec.android.app.CscFeature;

public class XDMFeature implements XDMExternalInterface
{
    /**
     * These flags start false and are only ever raised by xdmInitialize, so calling it again never
     * clears them.
     */
    public static boolean XDM_FEATURE_WIFI_ONLY_MODEL       = false;
    public static boolean XDM_FEATURE_DATA_ONLY_MODEL       = false;
    public static boolean XDM_FEATURE_BEARER_SETTING_STATUS = false;

    public static void xdmInitialize()
    {
        if( true == XDMTargetAdapter.xdmGetCheckWifiOnlyModel())
            XDM_FEATURE_WIFI_ONLY_MODEL = true;

        if( true == XDMTargetAdapter.xdmGetCheckDataOnly())
            XDM_FEATURE_DATA_ONLY_MODEL = true;

        XDMDebug.XDM_DEBUG_PRIVATE("XDM_FEATURE_DATA_ONLY_MODEL : " + XDM_FEATURE_DATA_ONLY_MODEL );
        XDMDebug.XDM_DEBUG_PRIVATE("XDM_FEATURE_WIFI_ONLY_MODEL : " + XDM_FEATURE_WIFI_ONLY_MODEL );
    }

    public static String getConfigDevicePreId(){
        String cscFeature;
        try {
            // Any exception, including a configuration class missing at runtime, gives an empty
            // string instead of propagating.
            cscFeature = CscFeature.getInstance().getString("CscFeature_SyncML_ConfigDevicePreId");
            XDMDebug.XDM_DEBUG_PRIVATE("cscFeature : " + cscFeature);
        } catch (Exception e) {
            XDMDebug.XDM_DEBUG_PRIVATE("can not use cscFeature");
            cscFeature = "";
        }
        return cscFeature;
    }

}//XDMFeature
