/*
 * Gathers device facts for the update client, such as SIM and network operator codes, software and
 * hardware versions, app versions, model and maker, memory-chip unique number, serial number,
 * locale, build properties and battery level, and runs a simple rooting check. Each reader is a
 * static method that reads Android system properties, the telephony wrapper, the package manager,
 * the locale or small sysfs text files. The file readers share readTextFromFile, which returns
 * only the trimmed first line and "" on any failure. Most readers return "" rather than null when
 * a value is missing, and log what they read.
 */
package com.sec.android.fota.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sec.android.fota.variant.telephony.FotaTelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

public class Device {
    public static final String EXCEPTION_MCC_LIST = "001,002,999,@65";
    public static final String EXCEPTION_MNC_LIST = "@5";
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String DEFAULT_LANGUAGE_COUNTRY = "en-us";
    private static final String PRODUCT_BATTERY_FILE_PATH = "/sys/class/power_supply/battery/capacity";
    private static final String PRODUCT_UN_EMMC_CID_FILE_PATH = "/sys/block/mmcblk0/device/cid";
    private static final String PRODUCT_UN_EMMC_MEMORYNAME_FILE_PATH = "/sys/block/mmcblk0/device/name";
    private static final String PRODUCT_UN_UFS_FILE_PATH = "sys/class/scsi_host/host0/unique_number";
    private static final String PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    private static final String PRODUCT_MODEL = "ro.product.model";
    private static final String PRODUCT_SERIAL_NUM = "ril.serialnumber";
    private static final String PRODUCT_OEM = "ro.product.OEM";
    private static final String VERSION_PHONE = "ril.sw_ver";
    private static final String VERSION_PDA = "ro.build.PDA";
    /**
     * Unlike its neighbours this path is not final; readCSCVersion reads it only when the
     * ril.official_cscver property is empty.
     */
    private static String VERSION_CSC_FILE_PATH = "system/CSCVersion.txt";
    private static final String VERSION_CSC = "ril.official_cscver";
    private static final String VERSION_HW = "ro.revision";
    private static final String VERSION_OS = "ro.build.version.release";

    public Device() {
    }

    /**
     * wifi only model check
     * @param cxt context
     * @return true : wifi only model,false >= phone model
     */
    public static boolean isWifiOnlyModel(Context cxt) {
        // A missing ConnectivityManager also counts as wifi-only. Type 0 is the mobile network
        // type in ConnectivityManager, so the device is wifi-only when mobile networking is not
        // supported.
        ConnectivityManager cm = (ConnectivityManager)cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || cm.isNetworkSupported(0) == false;
    }

    public static String readSimMCC(Context context) {
        String szMCC = "";

        // The SIM code is read only when the SIM state is READY; in any other state the result
        // stays "".
        if (FotaTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simOperator = FotaTelephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                // The operator string starts with the three-digit country code, so for "310260"
                // this yields "310".
                szMCC = simOperator.substring(0, 3);
                Log.DATA.H("SIM MobileCountryCode: " + szMCC);
            }
        }

        return szMCC;
    }

    public static String readSimMNC(Context context) {
        String szMNC = "";

        if (FotaTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simOperator = FotaTelephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                // Everything after the three-digit country code is the network code, so "310260"
                // yields "260" and a three-digit code such as "405854" yields "854".
                szMNC = simOperator.substring(3);
                Log.DATA.H("SIM MobileNetworkCode: " + szMNC);
            }
        }

        return szMNC;
    }

    public static String readNetworkMCC(Context context) {
        String szMCC = "";

        // Unlike the SIM readers, this does not check SIM state, so it can return codes for a
        // registered network even without a ready SIM.
        String simOperator = FotaTelephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            szMCC = simOperator.substring(0, 3);
            Log.DATA.H("Network MobileCountryCode: " + szMCC);
        }

        return szMCC;
    }

    public static String readNetworkMNC(Context context) {
        String szMNC = "";

        String simOperator = FotaTelephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            szMNC = simOperator.substring(3);
            Log.DATA.H("Network MobileNetworkCode: " + szMNC);
        }

        return szMNC;
    }

    public static String readCellInfo() {
        // The "-1" default means neither branch matches when the property is unset, so the method
        // then returns "".
        String phonetype = SystemProperties.get("ril.iscdma", "-1");
        if ("1".equals(phonetype)) // CDMA Phone
        {
            // The result is pipe-separated, for example "CDMA|x|y"; missing properties leave empty
            // fields such as "CDMA||".
            return "CDMA" + "|" + SystemProperties.get("ril.BRAVO", "") + "|" + SystemProperties.get("ril.SIERRA", "");
        } else if ("0".equals(phonetype)) // GSM Phone
        {
            return "GSM" + "|" + SystemProperties.get("ril.CHAR", "") + "|" + SystemProperties.get("ril.LIMA", "");
        }

        return "";
    }

    public static String readPDAVersion() {
        String strTemp = SystemProperties.get(VERSION_PDA, "");
        Log.DATA.H("PDA Version: " + strTemp);
        return strTemp;
    }

    public static String readPhoneVersion() {
        String strTemp = SystemProperties.get(VERSION_PHONE, "");
        Log.DATA.H("Phone Version: " + strTemp);
        return strTemp;
    }

    public static String readCSCVersion() {
        String strTemp = SystemProperties.get(VERSION_CSC, "");
        if (TextUtils.isEmpty(strTemp)) {
            Log.DATA.I("read CSC Version in File");
            // Fallback reads only the first line of the CSC version text file, trimmed; if that
            // file is also missing the result is "".
            strTemp = readTextFromFile(VERSION_CSC_FILE_PATH);
        }
        Log.DATA.H("CSC Version: " + strTemp);
        return strTemp;
    }

    public static String readHWVersion() {
        String strTemp = SystemProperties.get(VERSION_HW, "");
        Log.DATA.H("HW Version: " + strTemp);
        return strTemp;
    }

    public static String readOSVersion() {
        String strTemp = SystemProperties.get(VERSION_OS, "");
        Log.DATA.H("OS Version: " + strTemp);
        return strTemp;
    }

    public static String readAppVersion(Context context) {
        String appVersion = "";

        PackageManager pm = context.getPackageManager();
        // The result stays "" when the package manager or package info is missing, the version
        // name is empty, or the package is not found.
        if (pm == null)
            return appVersion;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null)
                return appVersion;

            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                appVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.printStackTrace(e);
        }

        return appVersion;
    }

    public static String readAppVersion(Context context, String pacakgeName) {
        String appVersion = "";

        PackageManager pm = context.getPackageManager();
        if (pm == null)
            return appVersion;

        // An empty package name returns "" before the package manager is asked, so no lookup is
        // made for it.
        if (TextUtils.isEmpty(pacakgeName))
            return appVersion;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(pacakgeName, 0);
            if (packageInfo == null)
                return appVersion;

            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                appVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.printStackTrace(e);
        }

        return appVersion;
    }

    public static String readModelName() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = SystemProperties.get(PRODUCT_MODEL, "");
            // Only the property fallback is trimmed: "ABC/XYZ" becomes "ABC", while Build.MODEL is
            // returned as is.
            if (model.contains("/"))
                model = model.substring(0, model.indexOf('/'));
        }
        Log.DATA.H("Device Name: " + model);
        return model;
    }

    public static String readProductOEM() {
        String strProductOEM = SystemProperties.get(PRODUCT_OEM, "Samsung Electronics.");
        return strProductOEM;
    }

    public static String readProductManufacturer() {
        String strProductManufacturer = SystemProperties.get(PRODUCT_MANUFACTURER, "Samsung");
        return strProductManufacturer;
    }

    public static String readUN() {
        String UN = "";
        // The eMMC CID file takes precedence; the UFS file is tried only when the CID file does
        // not exist.
        File file = new File(PRODUCT_UN_EMMC_CID_FILE_PATH);

        if (file.exists()) /* for eMMC */
        {
            String cid = readTextFromFile(PRODUCT_UN_EMMC_CID_FILE_PATH);
            String memory_name = readTextFromFile(PRODUCT_UN_EMMC_MEMORYNAME_FILE_PATH);
            Log.DATA.H("cid : " + cid + ", memory_name : " + memory_name);

            String PNM = "";
            String eMMC = "";

            /* manufacturer ID selects which part of the memory name is used */
            try {
            // The first two CID characters are the manufacturer ID, and each ID picks a different
            // two-character slice of the memory name; for ID "15" and name "ABCDEF" the slice is
            // "AB", for "02" or "45" it is "DE". An ID not listed leaves the slice empty.
            eMMC = cid.substring(0, 2);
            if (eMMC.equalsIgnoreCase("15"))
            {
                PNM = memory_name.substring(0, 2);
            } else if (eMMC.equalsIgnoreCase("02") ||
                    eMMC.equalsIgnoreCase("45")) {
                PNM = memory_name.substring(3, 5);
            } else if (eMMC.equalsIgnoreCase("11") ||
                    eMMC.equalsIgnoreCase("90")) {
                PNM = memory_name.substring(1, 3);
            } else if (eMMC.equalsIgnoreCase("FE"))
            {
                PNM = memory_name.substring(4, 6);
            }

            // The unique number is "c", the two-character slice, then CID characters 18 to 29
            // (twelve characters). If any substring runs past the end, this line is never reached
            // and UN stays "".
            UN = "c" + PNM + cid.substring(18, 30);
            } catch (IndexOutOfBoundsException e) {
                Log.printStackTrace(e);
            }
            // Uppercasing turns the leading "c" into "C", so the example above gives "CAB"
            // followed by the twelve CID characters.
            UN = UN.toUpperCase(Locale.getDefault());
            Log.DATA.H("Unique Number : " + UN + " from eMMC");
        } else {
            File ufs_file = new File(PRODUCT_UN_UFS_FILE_PATH);
            if (ufs_file.exists()) /* for UFS */
            {
                // On UFS the whole first line of the unique-number file is used as is, only
                // uppercased; with neither file present the method returns "".
                UN = readTextFromFile(PRODUCT_UN_UFS_FILE_PATH);
                UN = UN.toUpperCase(Locale.getDefault());
                Log.DATA.H("Unique Number : " + UN + " from UFS");
            }
        }

        return UN;
    }

    public static String readSN() {
        String SN;
        SN = SystemProperties.get(PRODUCT_SERIAL_NUM, "");
        Log.DATA.H("Serial Number : " + SN);
        return SN;
    }

    public static String readLanguage() {
        String lang = Locale.getDefault().getLanguage();

        // Fallback order is the default Locale, then persist.sys.language, then
        // ro.product.locale.language with "en" as last default; the result is always lowercased.
        if (TextUtils.isEmpty(lang)) {
            lang = SystemProperties.get("persist.sys.language", "");
        }

        if (TextUtils.isEmpty(lang)) {
            lang = SystemProperties.get("ro.product.locale.language", DEFAULT_LANGUAGE);
        }

        return lang.toLowerCase(Locale.ROOT);
    }

    public static String readCountryCode(Context cxt) {
        String county = "";

        // A null context skips the configuration locale and goes straight to the system property
        // fallbacks.
        if (cxt != null) {
            county = cxt.getResources().getConfiguration().locale.getCountry();
        }

        if (TextUtils.isEmpty(county)) {
            county = SystemProperties.get("persist.sys.country", "");
        }

        if (TextUtils.isEmpty(county)) {
            county = SystemProperties.get("ro.product.locale.region", "");
        }

        return county.toLowerCase(Locale.ROOT);
    }

    public static String readLanguageCountryCode(Context cxt) {
        String country = null;
        String lang = null;

        if (cxt != null) {
            lang = cxt.getResources().getConfiguration().locale.getLanguage();
            country = cxt.getResources().getConfiguration().locale.getCountry();
        }

        // Both parts are needed; the pair keeps the locale's own case, so a Korean locale gives
        // "ko-KR", while a missing part returns the lowercase default "en-us".
        if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
            return String.format("%s-%s", lang, country);
        } else {
            return DEFAULT_LANGUAGE_COUNTRY;
        }
    }

    public static String readBuildFingerprint() {
        String strTemp = SystemProperties.get("ro.build.fingerprint", "");
        return strTemp;
    }

    public static String readBuildDate() {
        String strTemp = SystemProperties.get("ro.build.date", "");
        return strTemp;
    }

    public static String readBuildHost() {
        String strTemp = SystemProperties.get("ro.build.host", "");
        return strTemp;
    }

    public static String readTargetBuildType() {
        String strTemp = SystemProperties.get("ro.build.type", "");
        return strTemp;
    }

    public static String readTargetBuildScafeCream() {
        String strTemp = SystemProperties.get("ro.build.scafe.cream", "");
        return strTemp;
    }

    public static int readBatteryLevel() {
        int betteryLevel = 0;
        String batteryLevel = "";

        try {
            batteryLevel = readTextFromFile(PRODUCT_BATTERY_FILE_PATH);
            // An unreadable file yields "", which fails to parse and leaves the level at 0, so 0
            // also means the level could not be read.
            betteryLevel = Integer.parseInt(batteryLevel);
            Log.DATA.H("Battery Level: " + betteryLevel);
        } catch (NumberFormatException e) {
            Log.DATA.printStackTrace(e);
        }

        return betteryLevel;
    }

    /**
     * Reads only the first line of the file, trimmed; a missing file, read error or empty first
     * line all give "", never null.
     */
    public static String readTextFromFile(String filepath) {
        String read = "";
        BufferedReader reader = null;
        try {
            // The platform default charset is used to decode the file bytes.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath), Charset.defaultCharset()));
            if (reader != null) {
                String readString = reader.readLine();
                if (readString != null && readString.length() > 0) {
                    read = readString.trim();
                }
            }
        } catch (FileNotFoundException e) {
            Log.printStackTrace(e);
        } catch (IOException e) {
            Log.printStackTrace(e);
        } catch (NullPointerException e) {
            Log.printStackTrace(e);
        } finally {
            // The reader is closed in finally so the file handle is released whether the read
            // succeeded or threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.printStackTrace(e);
                }
            }
        }

        if (TextUtils.isEmpty(read)) {
            read = "";
        }
        return read;
    }

    /**
     * @brief     root permission check
     * @details   root permission check
     */
    public static boolean checkRootingCondition() {
        final String searchPaths[] =
                { "/sbin/su", "/system/su", "/system/bin/su", "/system/xbin/su", "/system/bin/.ext/.su",
                        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                        "/system/bin/failsafe/su", "/data/local/su", "/system/app/Superuser.apk",
                        "/system/usr/we-need-root/su-backup", "/system/xbin/mu" };

        final String writeNeedPaths[] =
                { "/data", "/", "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin",
                        "/sys", "/sbin", "/etc", "/proc", "/dev" };

        // Returns true at the first listed su binary or superuser package that exists, without
        // checking the rest.
        for (String path : searchPaths) {
            if (TextUtils.isEmpty(path))
                break;
            File su = new File(path);
            if (su.exists()) {
                Log.H("rooting:su located at :" + path);
                return true;
            }
        }

        // Writable system directories are only logged; this loop never changes the result, so the
        // method returns false whenever no su path exists.
        for (String path : writeNeedPaths) {
            if (TextUtils.isEmpty(path))
                break;
            File su = new File(path);
            if (su.canWrite()) {
                Log.H("rooting:read only changed as writable : " + path);
            }
        }
        return false;
    }

}
