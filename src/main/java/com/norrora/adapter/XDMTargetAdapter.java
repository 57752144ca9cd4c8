/*
 * Answers device questions for the rest of the program from platform sources: identity strings
 * such as manufacturer, model, language, network and SIM codes, build data and sales code, plus
 * yes/no checks that match system properties or the model against fixed lists. Several getters
 * substitute a fixed default when the platform returns an empty value. Storage handling shares the
 * static path fields and availability flags: xdmInitExternalStorageState fills them from
 * StorageManager, and the memory size queries turn an area number into a path through
 * xdmGetStoragePath, which looks up and caches a path while it is still empty. Calling the init
 * method first gives the size queries the resolved data directory; without it, area 1 uses the
 * relative path "data".
 */
package com.norrora.adapter;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.interfaces.XDMDefInterface;
import com.norrora.interfaces.XDMInterface;
import com.sec.android.app.StorageSubSystem;
import com.sec.android.fota.common.Device;
import com.sec.android.fota.variant.telephony.FotaTelephonyManager;
import com.sec.android.norrora.log.FileLog;

import java.io.File;
import java.util.Locale;

public class XDMTargetAdapter implements XDMDefInterface, XDMInterface {
    /**
     * Path of the first storage volume; null until xdmInitExternalStorageState or
     * xdmGetStoragePath(2) sets it, and once it is non-empty neither of them replaces it.
     */
    public static String EXTERNAL_DIR_PATH = null;
    /**
     * Filled either by the sd-subsystem search in xdmInitExternalStorageState or, while still
     * empty, from the second entry of the volume list by xdmGetStoragePath(3), so the two sources
     * can pick different volumes.
     */
    public static String EXTERNAL_SD_DIR_PATH = null;
    /**
     * Starts as the relative path "data"; xdmInitExternalStorageState replaces it with the
     * platform data directory.
     */
    public static String DATA_DIR_PATH = "data";
    /**
     * Empty until xdmInitExternalStorageState sets it to the app cache directory.
     */
    public static String POLICY_DIR_PATH = "";

    /**
     * Mounted state of the first volume; xdmInitExternalStorageState recomputes it, while
     * xdmGetExternalMemoryAvailable only ever raises it to true.
     */
    public static boolean g_bExternalStorageAvailable = false;
    /**
     * Mounted state of the sd volume, set only by xdmInitExternalStorageState.
     */
    public static boolean g_bExternalSDStorageAvailable = false;

    /**
     * Falls back to a fixed name when the platform returns null or empty; the model, language and
     * OEM getters below follow the same pattern.
     */
    public static String xdmGetTargetManufacturer() {
        String szMan = Device.readProductManufacturer();
        if (TextUtils.isEmpty(szMan)) {
            szMan = "Samsung";
        }
        return szMan;
    }

    public static String xdmGetTargetModel() {
        String szModel = Device.readModelName();
        if (TextUtils.isEmpty(szModel)) {
            szModel = "GT-I9070";
        }
        return szModel;
    }

    public static String xdmGetTargetLanguage() {
        String szLanguage = Device.readLanguageCountryCode(XDMApplication.xdmGetContext());
        if (TextUtils.isEmpty(szLanguage)) {
            szLanguage = "en-us";
        }
        return szLanguage;
    }

    public static String xdmGetTargetCountry() {
        return Device.readCountryCode(XDMApplication.xdmGetContext());
    }

    public static String xdmGetTargetLang() {
        return Device.readLanguage();
    }

    public static String xdmGetTargetTelephonyMcc() {
        return Device.readNetworkMCC(XDMApplication.xdmGetContext());
    }

    public static String xdmGetTargetDeviceMcc() {
        return Device.readSimMCC(XDMApplication.xdmGetContext());
    }

    public static String xdmGetTargetTelephonyMnc() {
        return Device.readNetworkMNC(XDMApplication.xdmGetContext());
    }

    public static String xdmGetTargetDeviceMnc() {
        return Device.readSimMNC(XDMApplication.xdmGetContext());
    }

    public static String xdmGetTargetOEM() {
        String szOEM = Device.readProductOEM();
        if (TextUtils.isEmpty(szOEM)) {
            szOEM = "Samsung Electronics.";
        }
        return szOEM;
    }

    public static String xdmGetTargetSwV() {
        return Device.readPDAVersion();
    }

    public static String xdmGetTargetHwV() {
        return Device.readHWVersion();
    }

    public static int xdmGetTargetSIMState() {
        return FotaTelephonyManager.getSimState();
    }

    public static String xdmGetTargetDeviceSerialNum() {
        return Device.readSN();
    }

    public static String xdmGetTargetDeviceUniqueNum() {
        return Device.readUN();
    }

    public static String xdmGetTargetCustomCode() {
        // SystemProperties.get returns the given default when the property is unset or empty, so
        // "none" marks a missing sales code and sends the lookup to the second property, which has
        // its own fixed default.
        String szSalesCode = SystemProperties.get("ro.csc.sales_code", "none");
        if ("none".equals(szSalesCode) == true) {
            szSalesCode = SystemProperties.get("ril.sales_code", "XEU");
        }
        FileLog.DEBUG.H("getSalesCode = " + szSalesCode);
        return szSalesCode;
    }

    public static String xdmGetTargetOSVersion() {
        String szVersion = "";
        // The OS version is the third underscore-separated field of the system policy version,
        // e.g. "a_b_7.0" gives "7.0". Fewer than three fields or an empty third field fall back
        // to Device.readOSVersion().
        String[] systemPver = XSPDAdapter.xspdGetSystemPolicyVersion().split("_");
        if (systemPver.length < 3 || TextUtils.isEmpty(systemPver[2])) {
            FileLog.DEBUG.H("Fail to get the OS version in sepolicy_version: set to " + Device.readOSVersion());
            szVersion = Device.readOSVersion();
        } else {
            FileLog.DEBUG.H("getOSVersion = " + systemPver[2]);
            szVersion = systemPver[2];
        }
        return szVersion;
    }

    public static String xdmGetTargetIMSIFromSIM() {
        String szBuff = FotaTelephonyManager.getSubscriberId();
        // A null subscriber ID becomes an empty string, so callers get a non-null value.
        if (TextUtils.isEmpty(szBuff)) {
            szBuff = "";
        }
        return szBuff;
    }

    /**
     * Refreshes the shared storage state: the data and cache directories replace the current
     * values, the external paths are set only while still empty, and both mounted flags are
     * recomputed. With no StorageManager nothing changes.
     */
    public static void xdmInitExternalStorageState() {
        FileLog.DEBUG.I("");
        StorageManager mStorageManager = (StorageManager)XDMApplication.xdmGetServiceManager(Context.STORAGE_SERVICE);
        if(mStorageManager == null) {
            FileLog.DEBUG.E("mStorageManager is null!!");
        }
        else {
            String szDataDir = Environment.getDataDirectory().getPath();
            if(DATA_DIR_PATH.compareTo(szDataDir) != 0) {
                DATA_DIR_PATH = szDataDir;
            }

            try{
                // An empty volume list makes paths[0] throw; the catch then leaves the flags and
                // the SD path as they were.
                String[] paths = mStorageManager.getVolumePaths();
                if(TextUtils.isEmpty(EXTERNAL_DIR_PATH)) {
                    EXTERNAL_DIR_PATH = paths[0];
                }
                // Only an exact MEDIA_MOUNTED state counts, so read-only or unmounted volumes give
                // false.
                if(!TextUtils.isEmpty(paths[0]) && mStorageManager.getVolumeState(paths[0]).equals(Environment.MEDIA_MOUNTED) == true)
                    g_bExternalStorageAvailable = true;
                else
                    g_bExternalStorageAvailable = false;

                // A null result when no removable sd volume exists leaves EXTERNAL_SD_DIR_PATH
                // null and the SD flag false.
                String szExternalSDPath = xdmGetExternalSDCardPath(mStorageManager);
                if(TextUtils.isEmpty(EXTERNAL_SD_DIR_PATH)) {
                    EXTERNAL_SD_DIR_PATH = szExternalSDPath;
                }
                if(!TextUtils.isEmpty(szExternalSDPath) && mStorageManager.getVolumeState(szExternalSDPath).equals(Environment.MEDIA_MOUNTED) == true)
                    g_bExternalSDStorageAvailable = true;
                else
                    g_bExternalSDStorageAvailable = false;
            }catch(Exception e) {
                FileLog.DEBUG.printStackTrace(e);
            }

            // Runs after the try block, so the policy directory is set even when the volume
            // queries threw.
            File cacheDir = XDMApplication.xdmGetContext().getCacheDir(); 
            if(cacheDir != null){
                String szPolicyDir = cacheDir.getAbsolutePath();
                if(POLICY_DIR_PATH.compareTo(szPolicyDir) != 0) {
                    POLICY_DIR_PATH = szPolicyDir;
                }
            }
                            
            FileLog.DEBUG.H("DATA_DIR_PATH [" + DATA_DIR_PATH + "]");
            FileLog.DEBUG.H("EXTERNAL_DIR_PATH [" + EXTERNAL_DIR_PATH + "]");
            FileLog.DEBUG.H("EXTERNAL_SD_DIR_PATH [" + EXTERNAL_SD_DIR_PATH + "]");
            FileLog.DEBUG.H("POLICY_DIR_PATH [" + POLICY_DIR_PATH + "]");
            FileLog.DEBUG.I("bExternalStorageAvailable [" + g_bExternalStorageAvailable + "]");
            FileLog.DEBUG.I("bExternalSDStorageAvailable [" + g_bExternalSDStorageAvailable + "]");
        }
    }

    /**
     * Rechecks the mount state only while the flag is false; once true, the value is returned
     * without another check.
     */
    public static boolean xdmGetExternalMemoryAvailable() {
        FileLog.DEBUG.I("");
        if(!g_bExternalStorageAvailable) {
            StorageManager mStorageManager = (StorageManager)XDMApplication.xdmGetServiceManager(Context.STORAGE_SERVICE);
            if(mStorageManager == null) {
                FileLog.DEBUG.E("mStorageManager is null!!");
                return false;
            }
            else {
                // Area 2 resolves to EXTERNAL_DIR_PATH and looks it up from the volume list first
                // if it is still empty.
                String szPath = xdmGetStoragePath(2);
                if (TextUtils.isEmpty(szPath)) {
                    return false;
                }
                try{
                    FileLog.DEBUG.I("External memory State : " + mStorageManager.getVolumeState(szPath));
                    if(mStorageManager.getVolumeState(szPath).equals(Environment.MEDIA_MOUNTED) == true)
                        g_bExternalStorageAvailable = true;
                }catch(Exception e) {
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
        }
        FileLog.DEBUG.I("bExternalStorageAvailable [" + g_bExternalStorageAvailable + "]");
        return g_bExternalStorageAvailable;
    }

    
    /**
     * Picks volume list entry 0 for area 2 and entry 1 for area 3; any other area, a list too
     * short for the index or a failed query returns the empty string.
     */
    private static String xdmGetSDCardMemoryPath(int nMemoryArea) {
        String szPath = "";
        StorageManager mStorageManager = (StorageManager)XDMApplication.xdmGetServiceManager(Context.STORAGE_SERVICE);
        if(mStorageManager == null){
            FileLog.DEBUG.E("mStorageManager is null!!");
        }
        else {
            try {
                StorageVolume[] mStorageVolumes = mStorageManager.getVolumeList();
                if(nMemoryArea == 2)
                    szPath = mStorageVolumes[0].getPath();
                else if(nMemoryArea == 3)
                    szPath = mStorageVolumes[1].getPath();
            }catch(Exception e){
                FileLog.DEBUG.printStackTrace(e);
            }
            FileLog.DEBUG.I("SD Card memory Path : " + szPath);
        }
        return szPath;
    }
        
    /**
     * Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
     * 4096000. An unknown area or empty path gives 0, as does a path that StatFs rejects with
     * IllegalArgumentException.
     */
    public static long xdmGetAvailableMemorySize(int nMemoryArea) {
        long size = 0;
        
        String szPath = xdmGetStoragePath(nMemoryArea);
        if (!TextUtils.isEmpty(szPath)) {
            try {
                StatFs stat = new StatFs(szPath);
                
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                size = availableBlocks * blockSize;
            }
            catch(IllegalArgumentException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        
        return size;
    }

    /**
     * Same path resolution and zero result on failure as the available-size query, but multiplies
     * the total block count, e.g. 2000 blocks of 4096 bytes give 8192000.
     */
    public static long xdmGetTotalMemorySize(int nMemoryArea) {
        long size = 0;
        
        String szPath = xdmGetStoragePath(nMemoryArea);
        if (!TextUtils.isEmpty(szPath)) {
            try {
                StatFs stat = new StatFs(szPath);
                
                long blockSize = stat.getBlockSizeLong();
                long totalBlocks = stat.getBlockCountLong();
                size = totalBlocks * blockSize;
            }
            catch(IllegalArgumentException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        
        return size;
    }

    // 1: internal data, 2: external storage, 3: removable SD card
    private static String xdmGetStoragePath(int nMemoryArea) {
        String szPath = "";
        
        if(nMemoryArea == 1)
            szPath = DATA_DIR_PATH;
        else if(nMemoryArea == 2) {
            // The looked-up result is cached even when empty, so a failed lookup is simply tried
            // again on the next call.
            if(TextUtils.isEmpty(EXTERNAL_DIR_PATH)) {
                szPath = xdmGetSDCardMemoryPath(2);
                EXTERNAL_DIR_PATH = szPath;
            }
            else {
                szPath = EXTERNAL_DIR_PATH;
            }
        }
        else if(nMemoryArea == 3) {
            if(TextUtils.isEmpty(EXTERNAL_SD_DIR_PATH)) {
                szPath = xdmGetSDCardMemoryPath(3);
                EXTERNAL_SD_DIR_PATH = szPath;
            }
            else {
                szPath = EXTERNAL_SD_DIR_PATH;
            }
        }
        if (TextUtils.isEmpty(szPath)) {
            FileLog.DEBUG.E("getStoragePath is empty");
        }
        return szPath;
    }

    /**
     * Returns the path of the first volume that is removable and reports subsystem "sd", or null
     * when the manager is null, no volume matches or a query throws.
     */
    private static String xdmGetExternalSDCardPath(StorageManager mStorageManager) {
        String szPath = null;
        
        try {
            if(mStorageManager != null) {
                StorageVolume[] storageVolumes = mStorageManager.getVolumeList();
                int len = storageVolumes.length;  
                for (int i = 0; i < len; i++) {  
                    if (storageVolumes[i].isRemovable() && StorageSubSystem.getSubSystem(storageVolumes[i]).equals("sd")){   //should check the "subsystem" sd via the "StorageVolume.getSubSystem()" method
                        FileLog.DEBUG.I("External SD Card Path : " + storageVolumes[i].getPath());
                        return storageVolumes[i].getPath();
                    }
                }
            }
            FileLog.DEBUG.I("External SD Card Path = null");
        }
        catch (Exception e){
            FileLog.DEBUG.printStackTrace(e);
        }
        
        return szPath;
    }

    /**
     * True only for the exact country code "USA"; an unset property yields the empty default and
     * false.
     */
    public static boolean xdmCheckNAProduct()	{
        boolean result = false;
        String country_code = SystemProperties.get("ro.csc.country_code",  "");

        if(!TextUtils.isEmpty(country_code) && "USA".equals(country_code))    {
            result = true;
        }

        return result;
    }

    public static boolean xdmCheckCHNProduct()  {
        boolean result = false;
        // Matches the three listed spellings only; another casing such as "cHina" gives false.
        String country_code = SystemProperties.get("ro.csc.country_code");

        if(!TextUtils.isEmpty(country_code)) {
            if("CHINA".equals(country_code)
                || "China".equals(country_code)
                || "china".equals(country_code))    
            {
                result = true;
            }
        } 

        return result;
    }

    public static boolean xdmTablet()  {
        boolean result = false;

        // Any characteristics value containing "tablet", e.g. "tablet,nosdcard", counts as a
        // tablet.
        String deviceType = SystemProperties.get("ro.build.characteristics", "");
        if (!TextUtils.isEmpty(deviceType) && deviceType.contains("tablet")) {
            result = true;
        }

        return result;
    }

    public static boolean xdmGetCheckWifiOnlyModel() {
        return Device.isWifiOnlyModel(XDMApplication.xdmGetContext());
    }

    /**
     * A data only model has a mobile network but no voice calls.
     */
    public static boolean xdmGetCheckDataOnly() {
        Context context = XDMApplication.xdmGetContext();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager gives false rather than throwing, and wifi-only models are
        // excluded before voice capability is checked.
        return !Device.isWifiOnlyModel(context) && tm != null && !tm.isVoiceCapable();
    }

    public static boolean xdmWhite()  {
        // Defaults to true; only a property value containing "black" turns it false, so an unset
        // property keeps true.
        boolean result = true;

        String deviceType = SystemProperties.get("ro.build.scafe.cream", "");
        if (!TextUtils.isEmpty(deviceType) && deviceType.contains("black")) {
            result = false;
        } 

        return result;
    }

    public static boolean xdmUseSPP()  {
        boolean result = false;

        String SALESCODE_CHINA_LIST = "CTC/CHN/CHM/CHU/CHC";
        String salesCode = XDMTargetAdapter.xdmGetTargetCustomCode();
        // Substring test on the slash-joined list, so a sales code such as "CHM" is found anywhere
        // in the string; the Korea and EULA checks below use the same test.
        if (SALESCODE_CHINA_LIST.contains(salesCode)) {
            result = true;
        }

        return result;
    }

    public static boolean xdmKorModel() {
        boolean result = false;

        String SALESCODE_KOREA_LIST = "SKT/SKC/SKO/KTT/KTC/KTO/LGT/LUC/LUO/KOO";
        String salesCode = XDMTargetAdapter.xdmGetTargetCustomCode();
        if (SALESCODE_KOREA_LIST.contains(salesCode)) {
            result = true;
        }

        return result;
    }

    public static boolean xdmEulaModel() {
        boolean result = false;

        String SALESCODE_EULA_LIST = "VZW";
        String salesCode = XDMTargetAdapter.xdmGetTargetCustomCode();
        if (SALESCODE_EULA_LIST.contains(salesCode)) {
            result = true;
        }

        return result;
    }

    public static boolean xdmMEID() {
        boolean result = true;
        String[] SALESCODE_MEID_LIST = {
              "SCH-I435","SCH-I435L",
              "SCH-I535","SCH-I545","SCH-I545L","SCH-I605","SCH-I925",
              "SCH-J003",
              "SCH-L710",
              "SCH-R530C","SCH-R530M","SCH-R530U","SCH-R530X","SCH-R890","SCH-R950","SCH-R960","SCH-R970","SCH-R970C","SCH-R970X",
              "SCL22","SCL23",
              "SHV-E210L","SHV-E250L","SHV-E300L",
              "SM-G360V","SM-G7109","SM-G860P","SM-G9009D","SM-G900P","SM-G900R4","SM-G900R6","SM-G900V","SM-G920V","SM-G925V",
              "SM-N9009","SM-N900P","SM-N900R4","SM-N900V","SM-N910V","SM-N915V",
              "SM-P605V","SM-P905V",
              "SM-T217S","SM-T337V","SM-T527P","SM-T537V","SM-T707V","SM-T807V",
              "SPH-L520","SPH-L600","SPH-L710","SPH-L710T","SPH-L720","SPH-L720T","SPH-L900",
        };

        // True only when the model name equals one entry exactly, case included; the fallback
        // model name is not in the list, so an empty model reading gives false.
        String MEID = XDMTargetAdapter.xdmGetTargetModel();
        for (int i = 0; i < SALESCODE_MEID_LIST.length; i++) {
            if (MEID.equals(SALESCODE_MEID_LIST[i])) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public static boolean isKmodel() {
        boolean result = true;
        String[] kList = {
            "k3g", "kactivelte", "kalte", "klte", "kminilte", "kq3g", "kqlte"
        };

        // The product name is lowercased and matches when it contains any token, e.g. "klteusc"
        // contains "klte"; the H, J and Zero checks below work the same way with their own lists.
        String lowerProductName = SystemProperties.get("ro.build.product").toLowerCase(Locale.US);
        for (int i = 0 ; i < kList.length ; i++) {
            if (lowerProductName.contains(kList[i])) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public static boolean isHmodel() {
        boolean result = true;
        String[] hList = {
            "hlte", "ha3g", "h3g", "htdlte", "hvolte", "hllte", "hl3g", "frescolte"
        };

        String lowerProductName = SystemProperties.get("ro.build.product").toLowerCase(Locale.US);
        for (int i = 0 ; i < hList.length ; i++) {
            if (lowerProductName.contains(hList[i])) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public static boolean isJmodel() {
        boolean result = true;
        String[] jList = {
            "ja3g", "jalte", "jflte", "jftdd", "jfve3g", "jfvelte", "jfvolte", "jfwifi", "jactivelte", "jf3g", "ks01"
        };

        String lowerProductName = SystemProperties.get("ro.build.product").toLowerCase(Locale.US);
        for (int i = 0 ; i < jList.length ; i++) {
            if (lowerProductName.contains(jList[i])) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public static boolean isZeromodel() {
        boolean result = true;
        String[] zeroList = {
            "gv", "zero", "zen", "noble", "novel", "gt5", "marine", "gts2"
        };

        // Short tokens such as "gv" match any product name containing those letters, e.g. "gvlte".
        String lowerProductName = SystemProperties.get("ro.build.product").toLowerCase(Locale.US);
        for (int i = 0 ; i < zeroList.length ; i++) {
            if (lowerProductName.contains(zeroList[i])) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public static String xdmGetBuildFingerprint() {
        return Device.readBuildFingerprint();
    }

    public static String xdmGetBuildDate() {
        return Device.readBuildDate();
    }

    public static String xdmGetBuildHost() {
        return Device.readBuildHost();
    }

    public static String xdmGetTargetBuildType() {
        return Device.readTargetBuildType();
    }

    public static String xdmGetTargetBuildScafeCream() {
        return Device.readTargetBuildScafeCream();
    }
}
