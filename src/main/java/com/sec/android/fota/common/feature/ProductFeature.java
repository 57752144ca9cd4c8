/*
 * Fixed product-level defaults that FotaFeature and OperatorFeature callers fall back to when the
 * matching CscFeature value is empty. Each method returns a constant with no lookup.
 */
package com.sec.android.fota.common.feature;

public class ProductFeature {
    public static boolean isRoamingWifiOnly() {
        boolean ret = true;
        return ret;
    }

    public static boolean isShowRoamingNetworkFailureMsg() {
        return false;
    }

    /**
     * An empty phone type becomes the default device pre-ID in FotaFeature.
     */
    public static String getPhoneType() {
        return "";
    }

    public static boolean getDefaultWifionlySettings() {
        boolean ret = true;
        return ret;
    }

    public static boolean getDefaultAutoupdateSettings() {
        boolean ret = true;
        return ret;
    }

    public static boolean isShowCountryList() {
        boolean ret = true;
        return ret;
    }

    public static boolean isSupportKies() {
        return true;
    }

    public static boolean isDownloadWifiOnly() {
        return false;
    }

    public static boolean isMobileNetworkWarning() {
        boolean ret = true;
        return ret;
    }

    public static boolean isAvailableScheduleUpdate() {
        boolean ret = true;
        return ret;
    }
}
