/*
 * Resolves the FOTA client's update behaviour once, at class load, from customer-specific settings
 * read through CscFeature. When a setting is empty, the resolvers fall back to ProductFeature
 * defaults, OperatorFeature sales-code tests or CustomerFeature values. Each field's initializer
 * calls a private resolver, in declaration order, so callers read the fields rather than the
 * resolvers. The resolvers don't read other fields; where one result depends on another, as the
 * push type and the registration wait do, the resolver recomputes it. Final fields never change
 * after load, while the non-final ones can be reassigned by other code without anything
 * recomputing them.
 */
package com.sec.android.fota.common.feature;

import android.text.TextUtils;

import com.sec.android.app.CscFeature;
import com.sec.android.fota.common.Log;

import java.util.Locale;
import java.util.StringTokenizer;

public class FotaFeature {
    public static final int mDefaultDataMargin = 180;
    public static final int mDefaultCacheMargin = 100;
    public static final double mDeltaWeight = 0.5;

    private static final int mBatteryMinLevel = 20;
    private static final int mBatteryMinLevelForTMO = 30;

    /**
     * Zero-based positions of the comma-separated fields in the default local config that
     * getDefaultCountry splits; the tag passed selects which field comes back.
     */
    private static final int TAG_DEFAULT_COUNTRYNAME = 0;
    private static final int TAG_DEFAULT_COUNTRYCODE = 1;
    private static final int TAG_DEFAULT_MCC = 2;

    /**
     * EULA_VER_INIT is the value getEULAVersion keeps when the configured version can't be parsed.
     */
    public static final int EULA_VER_INIT = 0;
    public static final int EULA_VER_GET_CELLID = 1;

    public static final String mDevicePreID = getDevicePreID();
    /**
     * Reading OperatorFeature.mOperator triggers OperatorFeature's class initialisation, which
     * runs the sales-code lookup if it hasn't run yet.
     */
    public static final String mOperator = OperatorFeature.mOperator;

    /**
     * All three roaming flags read the same SwUpdateActionDuringRoaming value, so one string can
     * switch several of them on at once.
     */
    public static final boolean mPullOnlyViaWiFiOnRoaming  = isPullonlyViaWiFiOnRoaming();
    public static final boolean mWiFiOnlyOnRoaming         = isWiFionlyOnRoaming();
    public static final boolean mUnableNetworkMsgOnRoaming = isUnableNetworkMsgOnRoaming();
    public static final boolean mLiveDemoDevice            = isLiveDemoDevice();
    public static final boolean mDefaultWiFiOnlySetting    = getDefaultWiFiOnlySetting();
    public static final boolean mDefaultAutoUpdateSetting  = getDefaultAutoUpdateSetting();
    public static final boolean mReplaceSecBrandAsGalaxy   = getReplaceSecBrandAsGalaxy();
    public static final boolean mFotaInWritingAgree        = isFotaAgreedInWriting();         
    public static final boolean mLocalFotaDisclaimerAgree  = isNeedLocalFotaDisclaimerAgree();
    public static final boolean mShowCountryList           = isShowCountryList();

    public static final float   mEULAVersion               = getEULAVersion();
    public static final String  mPushType                  = getPushType();
    public static final int     mDisclaimerPeriod          = getDisclaimerPeriod();
    public static final long    mRegistrationWaitingTime   = getRegistrationWaitingTime();

    public static final String mDefaultCountryName         = getDefaultCountryName();
    public static final String mDefaultCountryCode         = getDefaultCountryCode();
    public static final String mDefaultMCC                 = getDefaultMCC();
    public static final String mDefaultMNC                 = getDefaultMNC();
    public static final String mPreFixUrl                  = getPreFixUrl();

    /**
     * These are mutable statics, resolved once here; assigning a new value later changes what
     * readers see but doesn't re-run the resolver.
     */
    public static boolean mSupportKies                       = isSupportKies();
    public static boolean mDownloadWifiOnly                  = isDownloadWifiOnly();
    public static boolean mMobileNetworkWarning              = isMobileNetworkWarning();
    public static boolean mAvailableScheduleUpdate           = isAvailableScheduleUpdate();
    public static boolean mChinaFeature                      = isChinaFeature();
    public static boolean mHKTWFeature                       = isHKTWFeature();
    public static boolean mDCMFeature                        = isDCMFeature();
    public static boolean mSBMFeature                        = isSBMFeature();
    public static boolean mKorFeature                        = isKorFeature();
    public static boolean mKorSKTFeature                     = isKorSKTFeature();
    public static boolean mKorLGTFeature                     = isKorLGTFeature();
    public static boolean mNewcoForTMB                       = isNewcoForTMB();
    public static boolean mOpenForTMB                        = isOpenForTMB();
    public static boolean mTmoForTMB                         = isTmoForTMB();
    public static int mLimitedDeltaSizeViaMobileNetwork      = getLimitedDeltaSizeViaMobileNetwork();
    public static boolean mNotifyDeltaSizeBeforeDownload     = isNotifyDeltaSizeBeforeDownload();
    public static boolean mShowVersionNameAfterUpdate        = isShowVersionNameAfterUpdate();

    public static final String mConfigProxyAddr              = getConfigProxyAddr();


    private static String getDevicePreID() {
        // ProductFeature.getPhoneType returns "", so that is the default pre-ID passed to
        // CscFeature.
        return CscFeature.getInstance().getString("CscFeature_SyncML_ConfigDevicePreId", ProductFeature.getPhoneType());
    }

    private static boolean getReplaceSecBrandAsGalaxy() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_Common_ReplaceSecBrandAsGalaxy");
    }

    private static boolean isPullonlyViaWiFiOnRoaming() {
        boolean isPullOnly = false;
        String pullWifiAction  = CscFeature.getInstance().getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "" );

        // An empty value leaves this false with no ProductFeature fallback, unlike the two roaming
        // resolvers that follow.
        if (!TextUtils.isEmpty(pullWifiAction)) {

            // only wifi
            if (pullWifiAction.toLowerCase(Locale.US).contains("onlywifipull")) {
                isPullOnly = true;
            }
        }
        return isPullOnly;
    }

    private static boolean isWiFionlyOnRoaming() {
        boolean isOnlyWiFi = false;
        String pullWifiAction  = CscFeature.getInstance().getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "" );

        if (TextUtils.isEmpty(pullWifiAction)) {
            isOnlyWiFi = ProductFeature.isRoamingWifiOnly();
        } else {

            // only wifi
            if (pullWifiAction.toLowerCase(Locale.US).contains("onlywifi")) {
                isOnlyWiFi = true;
            }
        }
        return isOnlyWiFi;
    }

    private static boolean isUnableNetworkMsgOnRoaming() {
        boolean isShowMsg = false;
        String pullWifiAction  = CscFeature.getInstance().getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "" );

        if (TextUtils.isEmpty(pullWifiAction)) {
            isShowMsg = ProductFeature.isShowRoamingNetworkFailureMsg();
        } else {

            // show msg
            if (pullWifiAction.toLowerCase(Locale.US).contains("roaminginfo")) {
                isShowMsg = true;
            }
        }
        return isShowMsg;
    }

    private static boolean isLiveDemoDevice() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_Common_EnableLiveDemo");
    }

    private static boolean getDefaultWiFiOnlySetting() {
        boolean isDefault = false;
        String wifiOnly  = CscFeature.getInstance().getString("CscFeature_SyncML_DeltaBinaryDownVia", "");

        if ( TextUtils.isEmpty(wifiOnly)) {
            isDefault = ProductFeature.getDefaultWifionlySettings();
        } else {
            // Either value counts, and any other non-empty value gives false without consulting
            // ProductFeature. isDownloadWifiOnly reads the same key but accepts only
            // "wifi_dedicated", so "wifi_only" turns the default on without forcing WiFi-dedicated
            // download.
            if ("wifi_only".equalsIgnoreCase(wifiOnly) || "wifi_dedicated".equalsIgnoreCase(wifiOnly)) {
                isDefault = true;
            }
        }

        return isDefault;
    }

    private static boolean getDefaultAutoUpdateSetting() {
        boolean isDefault = ProductFeature.getDefaultAutoupdateSettings();

        return isDefault;
    }

    /**
     * Returns the field at index tag of DefaultLocalConfig, untrimmed, or "" unless the value
     * splits into exactly three comma-separated tokens. For "Korea, KR, 450" and tag 1, the loop
     * reads "Korea" (count 0), then " KR" (count 1 equals tag) and breaks; the caller then trims
     * it to "KR".
     */
    private static String getDefaultCountry(int tag) {
        StringTokenizer stok;
        String country = CscFeature.getInstance().getString("CscFeature_SyncML_DefaultLocalConfig");
        String output = "";
        int tokencount = 0;

        stok = new StringTokenizer(country, ",");

        // StringTokenizer skips empty fields, so "Korea,,450" counts as two tokens and yields "".
        if (stok.countTokens() == 3) {
            Log.DATA.D("Argument is correct");
            while (stok.hasMoreTokens() && tokencount < 3) {
                output = stok.nextToken();
                if (tokencount == tag) {
                    break;
                }
                tokencount++;
            }
        } else {
            return "";
        }
        return output;
    }

    private static boolean isFotaAgreedInWriting() {
        // OperatorFeature's answer is passed as the default status for the DisableDisclaimer key.
        return CscFeature.getInstance().getEnableStatus("CscFeature_SyncML_DisableDisclaimer4SwUpdate", OperatorFeature.isFotaAgreedInWriting());
    }

    private static boolean isNeedLocalFotaDisclaimerAgree() {
        boolean isNeed = false;
        String needFotaAgree  = CscFeature.getInstance().getString("CscFeature_SyncML_ConfigDisclaimer4SwUpdate", "" );

        if (TextUtils.isEmpty(needFotaAgree)) {
            isNeed = OperatorFeature.needLocalFotaDisclaimerAgree();
        } else {
            if ("ENABLE".equalsIgnoreCase(needFotaAgree)) {
                isNeed = true;
            }
        }
        return isNeed;
    }

    private static boolean isShowCountryList() {
        // The key disables the list, so both the result and the fallback are negated. With
        // ProductFeature.isShowCountryList true, the default passed is false, and the list shows
        // unless the key is enabled.
        return !CscFeature.getInstance().getEnableStatus( "CscFeature_SyncML_DisableDisclaimerSelectCountryList4SwUpdate",
                !ProductFeature.isShowCountryList() );
    }

    private static float getEULAVersion() {
        float ret = EULA_VER_INIT;
        String eulaVer = CscFeature.getInstance().getString("CscFeature_Common_EulaVersion", "0");
        try {
            // A value such as "1.5" gives 1.5f; a non-numeric value is logged and the version
            // stays 0.
            ret = Float.valueOf(eulaVer);
        } catch (NumberFormatException e) {
            Log.DATA.printStackTrace(e);
        }
        return ret;
    }

    private static String getPushType() {
        // China devices default to "SPP" and all others to "GCM"; an explicit CscFeature value
        // overrides either.
        return CscFeature.getInstance().getString("CscFeature_SyncML_PushTypeToTriggerSwUpdate", isChinaFeature() ? "SPP" : "GCM" );
    }

    private static int getDisclaimerPeriod() {
        return CscFeature.getInstance().getInteger("CscFeature_SyncML_IntervalToNotifyDisclaimer4SwUpdate", 2);
    }

    private static long getRegistrationWaitingTime() {
        // This calls getPushType again instead of reading mPushType. SPP waits 3 hours (10,800,000
        // ms); any other push type waits 5 minutes (300,000 ms).
        return "SPP".equals(getPushType()) ? 1000 * 60 * 60 * 3 : 1000 * 60 * 5;
    }

    private static String getDefaultCountryName() {
        // Values from DefaultLocalConfig are trimmed; only an empty result falls back to
        // CustomerFeature, whose value is returned as given.
        String countryName = getDefaultCountry(TAG_DEFAULT_COUNTRYNAME);

        if (TextUtils.isEmpty(countryName)) {
            countryName = CustomerFeature.getCountryName();
        } else {
            countryName = countryName.trim();
        }

        return countryName;
    }

    private static String getDefaultCountryCode() {
        String countryCode = getDefaultCountry(TAG_DEFAULT_COUNTRYCODE);

        if (TextUtils.isEmpty(countryCode)) {
            Log.DATA.D("get DisclaimerFeature CountryCode");
            countryCode = CustomerFeature.getCountryCode();
        } else {
            countryCode = countryCode.trim();
        }

        return countryCode;
    }

    private static String getDefaultMCC() {
        String mcc = getDefaultCountry(TAG_DEFAULT_MCC);

        if (TextUtils.isEmpty(mcc)) {
            Log.DATA.D("get DisclaimerFeature MobileCountryCode");
            mcc = CustomerFeature.getMCC();
        } else {
            mcc = mcc.trim();
        }

        return mcc;
    }

    private static String getDefaultMNC() {
        return CustomerFeature.getMNC();
    }

    private static String getPreFixUrl() {
        // The prefix follows the same China test that picks the push type.
        return isChinaFeature() ? "chn" : "www";
    }

    private static boolean isSupportKies() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_SyncML_ConfigKiesUpdate", ProductFeature.isSupportKies());
    }

    private static boolean isDownloadWifiOnly() {
        boolean isWifiDedicated = false;
        String wifiDedicated  = CscFeature.getInstance().getString("CscFeature_SyncML_DeltaBinaryDownVia", "");

        if ( TextUtils.isEmpty(wifiDedicated)) {
            isWifiDedicated =  ProductFeature.isDownloadWifiOnly();
        } else {
            if ("wifi_dedicated".equalsIgnoreCase(wifiDedicated)) {
                isWifiDedicated = true;
            }
        }

        return isWifiDedicated;
    }

    private static boolean isMobileNetworkWarning() {
        // The double negation works like isShowCountryList: the key disables the warning, and
        // ProductFeature's true default keeps the warning on.
        return !CscFeature.getInstance().getEnableStatus( "CscFeature_SyncML_DisableWarning4DataCostDuringFota",
                !ProductFeature.isMobileNetworkWarning() );
    }

    private static boolean isAvailableScheduleUpdate() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_SyncML_ConfigScheduledSwUpdate", ProductFeature.isAvailableScheduleUpdate());
    }

    public static int getLowBatteryLevel() {
        // Returns 30 for the sales code matched by isTMOOperator and 20 for everything else.
        return OperatorFeature.isTMOOperator() ? 30 : 20;
    }

    private static boolean isChinaFeature() {
        // True for the country code "cn" in any letter case, or for a sales code matched by the
        // China list, even when the country code differs.
        return "cn".equalsIgnoreCase(CustomerFeature.getCountryCode()) || OperatorFeature.isChinaOperator();
    }

    public static boolean isHKTWFeature() {
        return OperatorFeature.isHKTWOperator();
    }

    public static boolean isDCMFeature() {
        return OperatorFeature.isDCMOperator();
    }

    public static boolean isSBMFeature() {
        return OperatorFeature.isSBMOperator();
    }

    private static boolean isKorFeature() {
        boolean isKor = false;

        // A code found in both lists counts as not Korean; "KOO" appears in both, so it gives
        // false.
        if(OperatorFeature.isKoreaAllOperator() && !OperatorFeature.isKoreaANYOperator()) {
            isKor = true;
        }

        return isKor;
    }

    private static boolean isKorSKTFeature() {
        boolean isKorSKT = false;

        // The SKT and LGT flags both require isKorFeature, so a code in the ANY list never sets
        // either of them.
        if(isKorFeature() && OperatorFeature.isKoreaSKTOperator()) {
            isKorSKT = true;
        }

        return isKorSKT;
    }

    private static boolean isKorLGTFeature() {
        boolean isKorLGT = false;

        if(isKorFeature() && OperatorFeature.isKoreaLGTOperator()) {
            isKorLGT = true;
        }

        return isKorLGT;
    }

    private static boolean isNewcoForTMB() {
        boolean isNewco = false;
        String fotaOperator = CscFeature.getInstance().getString("CscFeature_SyncML_FOTA_Operator", "");
        String eulaOperator = CscFeature.getInstance().getString(
                "CscFeature_SyncML_ReplaceLabelForFotaUpdateNoti", "");

        // Either key equal to "MPCS", in any case, selects this mode; isOpenForTMB applies the
        // same rule to "OPEN".
        if ("MPCS".equalsIgnoreCase(fotaOperator) || "MPCS".equalsIgnoreCase(eulaOperator)) {
            isNewco = true;
        }

        return isNewco;
    }

    private static boolean isOpenForTMB() {
        boolean isOpen = false;
        String fotaOperator = CscFeature.getInstance().getString("CscFeature_SyncML_FOTA_Operator", "");
        String eulaOperator = CscFeature.getInstance().getString(
                "CscFeature_SyncML_ReplaceLabelForFotaUpdateNoti", "");

        if ("OPEN".equalsIgnoreCase(fotaOperator) || "OPEN".equalsIgnoreCase(eulaOperator)) {
            isOpen = true;
        }

        return isOpen;
    }

    private static boolean isTmoForTMB() {
        // The TMB sales code counts as plain TMO only when neither the MPCS nor the OPEN label is
        // configured, so at most one of these three flags is true.
        return (OperatorFeature.isTMOOperator() && !isNewcoForTMB() && !isOpenForTMB());
    }

    private static int getLimitedDeltaSizeViaMobileNetwork() {
        return CscFeature.getInstance().getInteger("CscFeature_SyncML_EnableLimitationDeltaSizeViaMobileNet");
    }

    private static boolean isNotifyDeltaSizeBeforeDownload() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_SyncML_EnableNotiDeltaBinarySizeBeforeDownload");
    }

    private static boolean isShowVersionNameAfterUpdate() {
        return CscFeature.getInstance().getEnableStatus("CscFeature_SyncML_EnableShowVersionNameAferSuccessfulUpdate");
    }

    private static String getConfigProxyAddr() {
        return CscFeature.getInstance().getString("CscFeature_SyncML_ConfigProxyAddr", "");
    }
}
