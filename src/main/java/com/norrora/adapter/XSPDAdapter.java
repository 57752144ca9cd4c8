/*
 * Reads the device's SELinux state and installs SELinux policy updates. The static helpers report
 * the policy mode and compare policy version strings of the form
 * prefix_model_osversion_hexcounter, read from a sepolicy_version file. The unzip step unpacks the
 * downloaded policy archive into XDMTargetAdapter.POLICY_DIR_PATH. The version check, signature
 * and hash verification, copy and remove steps then work on the files in that directory.
 * PolicyFileList is shared by every step, and several loops rely on the version file being its
 * last entry.
 */
package com.norrora.adapter;

import android.content.res.AssetManager;
import android.os.SELinux;
import android.provider.Settings;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.db.XDBFile;
import com.norrora.db.XDBFileAdapter;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.fota.common.Device;
import com.sec.android.norrora.log.FileLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class XSPDAdapter implements XSPDInterface {
    private static final String FILE_CONTEXTS = "/file_contexts";
    private static final String MAC_PERMISSIONS = "/mac_permissions.xml";
    private static final String POLICY_FILE_PREFIX = "SEPF";
    private static final String PROPERTY_CONTEXTS = "/property_contexts";
    private static final String SEAPP_CONTEXTS = "/seapp_contexts";
    private static final String SECURITY_DIR_PATH = "data/security";
    private static final String SEPOLICY = "/sepolicy";
    private static final String SEPOLICY_VERSION = "/sepolicy_version";
    private static final String SEPOLICY_VERSION_SIGN = "/sepolicy_version_sign";
    private static final String SERVICE_CONTEXTS = "/service_contexts";
    private static final String SPOTA_DIR_PATH = "data/security/spota";
    /**
     * Prefix of the line in a sepolicy_version file that carries the policy version; the text
     * after it is the version string.
     */
    private static final String VERSION_FILE = "VE=";
    /**
     * Order matters: the version file must stay last, because xspdIsEnterprisePolicy and
     * xspdCompareHashValue treat the final entry as the version file rather than a policy file.
     */
    private static String[] PolicyFileList = new String[]{SEPOLICY, SEAPP_CONTEXTS, PROPERTY_CONTEXTS, FILE_CONTEXTS, SERVICE_CONTEXTS, MAC_PERMISSIONS, SEPOLICY_VERSION};
    private final String PUBLIC_KEY = "public_cert.pem";
    private final String PUBLIC_KEY_43 = "public_cert_43.pem";
    private final String PUBLIC_KEY_ENG = "public_cert_eng.pem";

    public static boolean xspdIsEnforcedMode() {
        return SELinux.isSELinuxEnforced();
    }

    /**
     * Returns true as soon as any listed policy file is found under data/security. It does not
     * check that the whole set is there.
     */
    public static boolean xspdIsEnterprisePolicy() {
        boolean bRet = false;
        // The last entry is the version file, which does not count as a policy file.
        for (int i = 0; i < PolicyFileList.length - 1; i++) {
            if (XDBFileAdapter.xdbAdpFileExists(SECURITY_DIR_PATH, PolicyFileList[i])) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Under enforcing SELinux, any policy file under data/security makes the mode "enterprise".
     * Otherwise, the mode stored in the database can still report "enforcing" while SELinux itself
     * is not enforced. Any other stored value gives "permissive".
     */
    public static String xspdGetPolicyMode() {
        if (xspdIsEnforcedMode()) {
            if (xspdIsEnterprisePolicy()) {
                return "enterprise";
            }
            return "enforcing";
        }
        if (XDBSpdAdp.xdbGetSpdPolicyMode().compareTo("enforcing") == 0) {
            return "enforcing";
        }
        return "permissive";
    }

    public static String xspdGetSystemPolicyVersion() {
        String szPolicyVer = null;
        FileReader fr = null;
        try {
            // Reads the version from the root sepolicy_version. Only the first line starting with
            // "VE=" is used, and later lines are ignored.
            File file = new File("/sepolicy_version");
            if (file != null && file.exists()) {
                fr = new FileReader(file);
                BufferedReader reader = new BufferedReader(fr);
                while (true) {
                    String strLine = reader.readLine();
                    if (strLine == null) {
                        break;
                    } else if (strLine.startsWith(VERSION_FILE)) {
                        // replaceAll drops every "VE=" in the line, not just the leading one. The
                        // pattern has no regex metacharacters, so it matches literally.
                        szPolicyVer = strLine.replaceAll(VERSION_FILE, "");
                        break;
                    }
                }
                reader.close();
            }
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        // A missing file, a read error, no VE line, or an empty value all fall back to the built
        // default, so callers never get null.
        if (TextUtils.isEmpty(szPolicyVer)) {
            szPolicyVer = xspdGetDefaultPolicyVersion();
        }
        return szPolicyVer;
    }

    /**
     * Same parsing as xspdGetSystemPolicyVersion, but it reads the copy that
     * xspdCopySEAndroidPolicy writes into data/security/spota.
     */
    public static String xspdGetSPotaPolicyVersion() {
        String szPolicyVer = null;
        FileReader fr = null;
        try {
            File file = new File("data/security/spota/sepolicy_version");
            if (file != null && file.exists()) {
                fr = new FileReader(file);
                BufferedReader reader = new BufferedReader(fr);
                while (true) {
                    String strLine = reader.readLine();
                    if (strLine == null) {
                        break;
                    } else if (strLine.startsWith(VERSION_FILE)) {
                        szPolicyVer = strLine.replaceAll(VERSION_FILE, "");
                        break;
                    }
                }
                reader.close();
            }
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        if (TextUtils.isEmpty(szPolicyVer)) {
            szPolicyVer = xspdGetDefaultPolicyVersion();
        }
        return szPolicyVer;
    }

    /**
     * Builds e.g. "SEPF_<model>_<os version>_0000". The last part parses as hex 0 in
     * xspdGetLatestPolicyVersion, so any installed version with an equal prefix, model and OS part
     * counts as newer or equal.
     */
    public static String xspdGetDefaultPolicyVersion() {
        String szPolicyVer = POLICY_FILE_PREFIX.concat("_");
        // The device's own OS version: xdmGetTargetOSVersion reads it from this default when there is no
        // /sepolicy_version, so calling it here would never end.
        return szPolicyVer.concat(XDMTargetAdapter.xdmGetTargetModel()).concat("_").concat(Device.readOSVersion()).concat("_").concat("0000");
    }

    /**
     * Closes each non-null argument and logs, instead of throwing, any close failure, so one
     * failing close does not skip the rest.
     */
    public static void closeQuietly(Closeable... toClose) {
        for (Closeable closeable : toClose) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Parses the staged sepolicy_version into two arrays. Index 0 holds the value of every line
     * whose prefix is not a HASH_PREFIX name, and the VE line counts as one of these. Index 1
     * holds the hash method names, upper-cased.
     */
    public static ArrayList<String[]> xspdGetSPotaFileHash() {
        ArrayList<String> hashList = new ArrayList<String>();
        // One slot per HASH_PREFIX, indexed by ordinal. A slot stays null when its prefix line is
        // absent, which xspdVerifySEAndroidPolicy later rejects.
        String[] hashMethods = new String[HASH_PREFIX.values().length];
        BufferedReader reader = null;
        HashMap<String, Integer> prefixMap = new HashMap<String, Integer>();
        for (HASH_PREFIX h : HASH_PREFIX.values()) {
            prefixMap.put(h.name(), h.ordinal());
        }
        try {
            reader = new BufferedReader(new FileReader(new File(XDMTargetAdapter.POLICY_DIR_PATH + "/sepolicy_version")));
            while (true) {
                String strLine = reader.readLine();
                if (strLine == null) {
                    break;
                }
                String[] code = strLine.split("=");
                // Lines that do not split into exactly two parts are skipped. For example, "a=b=c"
                // gives three parts and is ignored, and a value-only line "MP=" gives one part.
                if (code.length == 2) {
                    String prefix = code[0];
                    String data = code[1];
                    // Lines with a known prefix name the hash methods, all others carry file hashes.
                    if (!prefixMap.containsKey(prefix)) {
                        hashList.add(data);
                    } else {
                        hashMethods[prefixMap.get(prefix).intValue()] = data.toUpperCase(Locale.US);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        } finally {
            closeQuietly(reader);
        }
        // Read failures are only logged, so the caller gets whatever was collected, possibly an
        // empty hash array and all-null methods.
        ArrayList<String[]> ret = new ArrayList<String[]>();
        ret.add(hashList.toArray(new String[hashList.size()]));
        ret.add(hashMethods);
        return ret;
    }

    /**
     * Picks between the root policy version and the one copied to data/security/spota. The copy
     * wins only when prefix, model and OS part match and its counter is not smaller.
     */
    public static String xspdGetLatestPolicyVersion() {
        String szPolicyVer = xspdGetSystemPolicyVersion();
        String szSPotaPolicyVer = xspdGetSPotaPolicyVersion();
        FileLog.DEBUG.H("systemPolicyVer = " + szPolicyVer);
        FileLog.DEBUG.H("spotaPolicyVer = " + szSPotaPolicyVer);
        String[] pver = szPolicyVer.split("_");
        String[] spota_pver = szSPotaPolicyVer.split("_");
        if (pver[0].compareTo(spota_pver[0]) != 0) {
            FileLog.DEBUG.I("latest Policy version check error. arg1");
        } else if (pver[1].compareTo(spota_pver[1]) != 0) {
            FileLog.DEBUG.I("latest Policy version check error. arg2");
        } else if (pver[2].compareTo(spota_pver[2]) == 0) {
            // The counters compare as hex numbers. For example, system "SEPF_M_9_000A" (10)
            // against spota "SEPF_M_9_000C" (12) gives 10 <= 12, so the spota version is returned.
            // On a tie the spota version is returned too.
            long nSysVersion = Long.valueOf(pver[3], 16).longValue();
            long nSPotaVersion = Long.valueOf(spota_pver[3], 16).longValue();
            if (nSysVersion <= nSPotaVersion) {
                szPolicyVer = szSPotaPolicyVer;
            }
            FileLog.DEBUG.H("latest PolicyVer = " + szPolicyVer);
        }
        return szPolicyVer;
    }

    /**
     * Loads the certificate from app assets to check the version file signature. Returns null if
     * the asset cannot be opened, which makes xspdVerifySignature fail.
     */
    private byte[] xspdGetPemPublicKey() {
        String strPub = "public_cert_43.pem";
        // A compare result of 0 or less means the target OS is at least 4.4, e.g. "7.0" gives 4 <
        // 7. Those devices use public_cert.pem, or public_cert_eng.pem on eng builds. Older ones
        // use public_cert_43.pem.
        if (xspdCompareOSVersion("4.4", XDMTargetAdapter.xdmGetTargetOSVersion()) <= 0) {
            strPub = "public_cert.pem";
            if ("eng".equals(XDMTargetAdapter.xdmGetTargetBuildType())) {
                strPub = "public_cert_eng.pem";
            }
        }
        InputStream is = null;
        byte[] cert_key = null;
        AssetManager assets = XDMApplication.xdmGetContext().getAssets();
        try {
            is = assets.open(strPub, 3);
            // Sizes the buffer from available() and reads once. A short read is only logged, and
            // the possibly partly filled array is still returned.
            int size = is.available();
            cert_key = new byte[size];
            int result = is.read(cert_key);
            if (result != size) {
                FileLog.DEBUG.I("Pem read error.");
            }
            is.close();
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        } finally {
            closeQuietly(is);
        }
        return cert_key;
    }

    /**
     * Compares dotted OS versions ("4.4", "7.1.1", "15") part by part as numbers; a missing or non-numeric part
     * counts as 0.
     */
    private static int xspdCompareOSVersion(String szVersion1, String szVersion2) {
        // Worked example: "4.4" against "4.4.2" gives 4=4, 4=4, then 0 against 2, so the result is
        // negative. "4.5" against "10" gives 4 against 10, also negative.
        String[] v1 = szVersion1.split("\\."), v2 = szVersion2.split("\\.");
        for (int i = 0; i < v1.length || i < v2.length; i++) {
            int nCompare = Long.compare(i < v1.length && v1[i].matches("\\d+") ? Long.parseLong(v1[i]) : 0,
                    i < v2.length && v2[i].matches("\\d+") ? Long.parseLong(v2[i]) : 0);
            if (nCompare != 0) {
                return nCompare;
            }
        }
        return 0;
    }

    /**
     * Succeeds only when every listed file except service_contexts, the version file included,
     * exists in the staging directory.
     */
    private boolean xspdCheckPolicyFiles() {
        boolean bRet = true;
        for (int i = 0; i < PolicyFileList.length; i++) {
            // The != is a reference comparison. It matches here because the array holds the same
            // SERVICE_CONTEXTS constant instance.
            if (PolicyFileList[i] != SERVICE_CONTEXTS && !XDBFileAdapter.xdbAdpFileExists(XDMTargetAdapter.POLICY_DIR_PATH, PolicyFileList[i])) {
                return false;
            }
        }
        return bRet;
    }

    /**
     * Each staged file's hash must appear somewhere in the received list; order and extra entries
     * do not matter. Listed files that are absent from the staging directory are not checked at
     * all.
     */
    public static boolean xspdCompareHashValue(String[] receivedHashList, String hasher) {
        ArrayList<String> rHashList = new ArrayList<String>(Arrays.asList(receivedHashList));
        ArrayList<String> fileHashList = new ArrayList<String>();
        ArrayList<String> fileNameList = new ArrayList<String>();
        int retryCount = 0;
        // Hashes follow PolicyFileList order, so the version file, being last, is the last hash
        // when it exists.
        for (String filename : PolicyFileList) {
            if (XDBFileAdapter.xdbAdpFileExists(XDMTargetAdapter.POLICY_DIR_PATH, filename)) {
                fileHashList.add(XDBFile.xdbFileGetHash(XDMTargetAdapter.POLICY_DIR_PATH, filename, hasher));
                fileNameList.add(filename);
                retryCount++;
            }
        }
        // The last hashed file is the version file itself, whose hash is not listed in it.
        for (int i = 0; i < retryCount - 1; i++) {
            if (!rHashList.contains(fileHashList.get(i))) {
                FileLog.DEBUG.I("No such hash of " + fileNameList.get(i) + " in sepolicy_version file");
                return false;
            }
        }
        return true;
    }

    /**
     * Unpacks the downloaded archive into the staging directory. It reports success only if the
     * unzip worked and the required policy files are then present.
     */
    public boolean xspdUnzipSEAndroidPolicy() {
        File zip = new File("data/data/com.norrora/SE_policy_file.zip");
        File destDir = new File(XDMTargetAdapter.POLICY_DIR_PATH);
        if (!XDBFile.xdbFileUnzip(zip, destDir)) {
            return false;
        }
        FileLog.DEBUG.I("success unzip file");
        return xspdCheckPolicyFiles();
    }

    /**
     * Validates the VE line of the staged version file. For example, "SEPF_<this model>_9_0001"
     * passes. A different model, a prefix other than "SEPF", or fewer than four parts fails. A
     * missing file is logged and yields false.
     */
    public boolean xspdVersionSEAndroidPolicy() {
        boolean bRet = false;
        FileReader fr = null;
        String szPolicyVer = null;
        try {
            File file = new File(XDMTargetAdapter.POLICY_DIR_PATH + "/sepolicy_version");
            fr = new FileReader(file);
            BufferedReader reader = new BufferedReader(fr);
            while (true) {
                String strLine = reader.readLine();
                if (strLine == null) {
                    break;
                } else if (strLine.startsWith(VERSION_FILE)) {
                    szPolicyVer = strLine.replaceAll(VERSION_FILE, "");
                    break;
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        if (TextUtils.isEmpty(szPolicyVer)) {
            FileLog.DEBUG.H("sepolicy_version VE is empty");
        } else {
            String[] pver = szPolicyVer.split("_");
            if (pver.length > 0 && !TextUtils.isEmpty(pver[0]) && pver[0].compareTo(POLICY_FILE_PREFIX) == 0) {
                if (pver.length < 2 || TextUtils.isEmpty(pver[1]) || pver[1].compareTo(XDMTargetAdapter.xdmGetTargetModel()) != 0) {
                    FileLog.DEBUG.H("sepolicy_version[1] value is wrong");
                } else if (pver.length > 3 && !TextUtils.isEmpty(pver[2]) && !TextUtils.isEmpty(pver[3])) {
                    bRet = true;
                } else {
                    FileLog.DEBUG.H("sepolicy_version[2] or sepolicy_version[3] value is wrong");
                }
            } else {
                FileLog.DEBUG.H("sepolicy_version[0] value is wrong");
            }
        }
        return bRet;
    }

    /**
     * Needs the staged files from the unzip step. Both checks run and are logged even when the
     * first fails; only both passing returns true.
     */
    public boolean xspdVerifySEAndroidPolicy() {
        ArrayList<String[]> ret = xspdGetSPotaFileHash();
        String[] hashList = ret.get(0);
        String[] hashMethods = ret.get(1);
        // When the target OS is below 4.5, e.g. "4.4", the methods from the file are replaced:
        // files are hashed with MD5 and the version file is signed as is.
        if (xspdCompareOSVersion("4.5", XDMTargetAdapter.xdmGetTargetOSVersion()) > 0) {
            hashMethods = new String[]{HASH_METHODS.MD5.name(), HASH_METHODS.NONE.name()};
        }
        for (String hash : hashMethods) {
            try {
                // Names like "SHA-256" become "SHA_256" to match the enum. An unknown name throws
                // IllegalArgumentException and a missing one throws NullPointerException, and both
                // end verification with false.
                HASH_METHODS.valueOf(hash.replace('-', '_'));
            } catch (IllegalArgumentException | NullPointerException e) {
                FileLog.DEBUG.E("Not support hashing method - " + hash);
                return false;
            }
        }
        byte[] dest = XDBFile.xdbFileRead(XDMTargetAdapter.POLICY_DIR_PATH + "/sepolicy_version_sign");
        byte[] result = null;
        // With the MV method "NONE" the raw version file bytes are checked against the signature;
        // otherwise its hash string, as bytes, is checked.
        if (hashMethods[1].compareTo(HASH_METHODS.NONE.name()) == 0) {
            result = XDBFile.xdbFileRead(XDMTargetAdapter.POLICY_DIR_PATH + "/sepolicy_version");
        } else {
            result = XDBFile.xdbFileGetHash(XDMTargetAdapter.POLICY_DIR_PATH, SEPOLICY_VERSION, hashMethods[1]).getBytes();
        }
        boolean bVarifySign = xspdVerifySignature(dest, result, xspdGetPemPublicKey());
        if (bVarifySign) {
            FileLog.DEBUG.I("verified signature");
        } else {
            FileLog.DEBUG.E("invalid signature");
        }
        // The MP method, slot 0, is used to hash the staged policy files against the list read
        // from the version file.
        boolean bCompareHash = xspdCompareHashValue(hashList, hashMethods[0]);
        if (!bCompareHash) {
            FileLog.DEBUG.E("not equal hash list");
        }
        return bVarifySign && bCompareHash;
    }

    /**
     * Copies each staged policy file that exists into data/security/spota. It stops at the first
     * failed copy, leaving earlier copies in place.
     */
    public boolean xspdCopySEAndroidPolicy() {
        boolean bRet = true;
        for (int i = 0; i < PolicyFileList.length; i++) {
            if (XDBFileAdapter.xdbAdpFileExists(XDMTargetAdapter.POLICY_DIR_PATH, PolicyFileList[i]) && !XDBFile.xdbFileCopy(XDMTargetAdapter.POLICY_DIR_PATH, SPOTA_DIR_PATH, PolicyFileList[i])) {
                FileLog.DEBUG.I("policy file copy fail. idx=" + i);
                bRet = false;
                break;
            }
        }
        // The signature file is copied only after all policy files succeed. Its own copy result
        // does not change the return value.
        if (bRet) {
            XDBFile.xdbFileCopy(XDMTargetAdapter.POLICY_DIR_PATH, SPOTA_DIR_PATH, SEPOLICY_VERSION_SIGN);
        }
        return bRet;
    }

    /**
     * Deletes the downloaded firmware file by its database id first, then removes the staged
     * policy files. It stops at the first failed removal.
     */
    public boolean xspdRemoveSEAndroidPolicy() {
        boolean z = true;
        XDBFileAdapter.xdbAdpDeleteFile(XDB.xdbGetFileIdFirmwareData());
        for (int i = 0; i < PolicyFileList.length; i++) {
            // Works because every PolicyFileList name begins with "/", which joins it to the
            // directory path.
            if (XDBFileAdapter.xdbAdpFileExists(XDMTargetAdapter.POLICY_DIR_PATH, PolicyFileList[i]) && !XDBFile.xdbFileRemove(XDMTargetAdapter.POLICY_DIR_PATH + PolicyFileList[i])) {
                FileLog.DEBUG.I("policy file remove fail. idx=" + i);
                z = false;
                break;
            }
        }
        return z;
    }

    /**
     * Any null input gives false without calling the loader. Errors the loader throws are logged
     * and also give false.
     */
    private boolean xspdVerifySignature(byte[] result, byte[] dest, byte[] mPublicKey) {
        boolean bRet = false;
        if (result == null || dest == null || mPublicKey == null) {
            return false;
        }
        try {
            bRet = XSecureKeyLoader.verifySignature(result, dest, mPublicKey);
        } catch (Throwable e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        return bRet;
    }

    /**
     * Returns 1 when the server sent no MD5 or the digest matches. Returns -5 when no local digest
     * could be computed or it differs.
     */
    public int xspdSEAndroidPolicyMD5ChecksumMatched() {
        int iRet = 1;
        String szPkgMD5 = XDBFumoAdp.xdbGetFUMOInfo().m_szPkgMD5;
        if (TextUtils.isEmpty(szPkgMD5)) {
            FileLog.DEBUG.V("Syncml Checksum is Empty. keep going...");
        } else {
            String szChecksum = getChecksum();
            if (TextUtils.isEmpty(szChecksum)) {
                FileLog.DEBUG.V("DownloadedPolicy Checksum is Empty");
                iRet = -5;
            } else if (szChecksum.toUpperCase(Locale.US).equals(szPkgMD5)) {
                FileLog.DEBUG.V("Hash matched successfully");
            } else {
                FileLog.DEBUG.H("Hash Match failed: server[" + szPkgMD5 + "] , device[" + szChecksum.toUpperCase(Locale.US) + "]");
                iRet = -5;
            }
        }
        return iRet;
    }

    /**
     * Returns the lowercase hex MD5 of the downloaded file, or "" when the service type matches
     * neither case, the file is missing, or reading fails.
     */
    private String getChecksum() {
        String szHexDigest = "";
        String szFilePath;
        // "SPD" is tested first, so a service type containing both "SPD" and "AASA" hashes the
        // policy zip.
        if (XDBSpdAdp.xdbGetServiceType().contains("SPD")) {
            szFilePath = "data/data/com.norrora/SE_policy_file.zip";
        } else {
            if (!XDBSpdAdp.xdbGetServiceType().contains("AASA")) {
                return szHexDigest;
            }
            szFilePath = "data/data/com.norrora//aasa.xml";
        }
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(szFilePath);
        } catch (FileNotFoundException e) {
            return szHexDigest;
        }
        try {
            // Streams the file in 32 KB chunks, so large archives are never held in memory at
            // once.
            byte[] buffer = new byte[32768];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            szHexDigest = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        return szHexDigest;
    }

    /**
     * Two lowercase hex digits per byte. For example, byte -1 gives "ff" and byte 10 gives "0a". A
     * null array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            FileLog.DEBUG.E("byte is null");
            return "";
        }
        for (byte b : bytes) {
            sb.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString();
    }

    /**
     * Returns the package version stored with the FUMO info in the database.
     */
    public String xspdGetSEAndroidPolicyVersionName() {
        return XDBFumoAdp.xdbGetFUMOInfo().m_szPkgVer;
    }

    /**
     * True only when the system setting equals 1. An unset setting reads as 0, which gives false.
     */
    public static boolean xspdIsSuperKeyEnabled() {
        return Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "elm_skey_activation", 0) == 1;
    }

    /**
     * Accepted hash method names, written with '_' where the version file uses '-'. NONE is only
     * meaningful for the version file signature.
     */
    private enum HASH_METHODS {
        MD5,
        SHA_1,
        SHA_256,
        NONE
    }

    /**
     * Version file line prefixes that name hash methods; each ordinal is the slot in the method
     * array. MP, slot 0, hashes policy files and MV, slot 1, hashes the version file.
     */
    private enum HASH_PREFIX {
        MP,
        MV
    }
}
