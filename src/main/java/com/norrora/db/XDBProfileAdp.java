/*
 * Static accessors that move single profile settings in and out of the XDB store, each under its
 * own integer key. Every method wraps one XDB.xdbRead or XDB.xdbWrite call, logs any exception
 * through FileLog.DEBUG.E and returns a fallback instead of rethrowing. As a result, callers
 * cannot tell a failed write from a good one except where a boolean is returned. Integer and
 * boolean values are written as strings with String.valueOf and parsed back on read. The class
 * keeps no state of its own; values are shared only through the keys in XDB.
 */
package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.sec.android.norrora.log.FileLog;

/**
 * Profile의 정보를 저장한다.
 */
public class XDBProfileAdp implements XDBInterface{

    /**
     * Starts from a new default XDBProfileInfo, which is returned only if the read or the cast
     * throws; if the store returns null, null is returned.
     */
    public static XDBProfileInfo xdbGetProfileInfo() {
        XDBProfileInfo ptProfileInfo = new XDBProfileInfo();

        try {
            ptProfileInfo = (XDBProfileInfo)XDB.xdbRead(50);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return ptProfileInfo;
    }

    /**
     * Returns true once xdbWrite under key 50 completes without throwing, false otherwise.
     */
    public static boolean xdbSetProfileInfo(XDBProfileInfo ptProfileInfo) {
        boolean nRet = false;

        try {
            XDB.xdbWrite(50, ptProfileInfo);
            nRet = true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nRet;
    }

    /**
     * Same as the single-argument form, but passes RowId to the three-argument xdbWrite, so a
     * given row of key 50 is written.
     */
    public static boolean xdbSetProfileInfo(XDBProfileInfo ptProfileInfo, int RowId) {
        boolean nRet = false;

        try {
            XDB.xdbWrite(50, RowId, ptProfileInfo);
            nRet = true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nRet;
    }

    public static void xdbSetServerProtocol(String szProtocol) {
        try {
            XDB.xdbWrite(52, szProtocol);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static void xdbSetServerUrl(String szServerUrl) {
        try {
            XDB.xdbWrite(53, szServerUrl);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static void xdbSetServerAddress(String szAddress) {
        try {
            XDB.xdbWrite(54, szAddress);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static void xdbSetServerPath(String szServerPath) {
        try {
            XDB.xdbWrite(55, szServerPath);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Returns "" only when the read or the String cast throws; a null from the store is passed
     * through as null.
     */
    public static String xdbGetServerPath() {
        String szServerPath = "";

        try {
            szServerPath = (String)XDB.xdbRead(55);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szServerPath;
    }

    /**
     * The port is stored as its decimal text, so 8080 becomes "8080", the same string form used
     * for the other numeric keys here.
     */
    public static void xdbSetServerPort(int nPort) {
        try {
            XDB.xdbWrite(56, String.valueOf(nPort));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Key 59 holds this level and key 60 holds the one read by xdbGetServerAuthLevel; both getters
     * fall back to "" only when an exception is thrown.
     */
    public static String xdbGetAuthLevel() {
        String szAuthLevel = "";

        try {
            szAuthLevel = (String)XDB.xdbRead(59);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szAuthLevel;
    }

    public static String xdbGetServerAuthLevel() {
        String szAuthLevel = "";

        try {
            szAuthLevel = (String)XDB.xdbRead(60);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szAuthLevel;
    }

    public static int xdbGetAuthType() {
        int authType = 0;

        try {
            // A null read turns into the text "null", which Integer.valueOf rejects; the exception
            // is caught and 0 is returned. A stored "2" yields 2.
            authType = Integer.valueOf(String.valueOf(XDB.xdbRead(61)));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return authType;
    }

    public static void xdbSetAuthType(int authType) {

        try {
            XDB.xdbWrite(61, String.valueOf(authType));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static int xdbGetServerAuthType() {
        int authType = 0;

        try {
            // Parsed the same way as xdbGetAuthType but from key 62, so a missing or non-numeric
            // value also yields 0.
            authType = Integer.valueOf(String.valueOf(XDB.xdbRead(62)));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return authType;
    }

    public static void xdbSetServerAuthType(int authType) {

        try {
            XDB.xdbWrite(62, String.valueOf(authType));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * The flag is logged before the write and stored as "true" or "false" under key 57.
     */
    public static void xdbSetChangedProtocol(boolean bChanged) {
        FileLog.DEBUG.H("xdbSetChangedProtocol : " + bChanged);
        try {
            XDB.xdbWrite(57, String.valueOf(bChanged));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static boolean xdbGetChangedProtocol() {
        boolean bChanged = false;

        try {
            // Boolean.valueOf gives true only for the text "true" in any letter case; a null read
            // becomes "null" and so false, as does any other stored text.
            bChanged = Boolean.valueOf(String.valueOf(XDB.xdbRead(57)));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return bChanged;
    }

    public static String xdbGetUsername() {
        String szUserName = "";

        try {
            szUserName = (String)XDB.xdbRead(63);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szUserName;
    }

    public static String xdbGetClientPassword() {
        String szClientPassword = "";
        try {
            szClientPassword = (String)XDB.xdbRead(64);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szClientPassword;
    }

    public static String xdbGetServerID() {
        String szSeverid = "";

        try {
            szSeverid = (String)XDB.xdbRead(65);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szSeverid;
    }

    public static String xdbGetServerPassword() {
        String szServerPassword = "";

        try {
            szServerPassword = (String)XDB.xdbRead(66);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szServerPassword;
    }

    public static String xdbGetClientNonce() {
        String szNonce = "";
        try {
            szNonce = (String)XDB.xdbRead(67);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szNonce;
    }

    /**
     * Returns its argument unchanged whether or not the write succeeds, so the result does not
     * confirm storage.
     */
    public static String xdbSetClientNonce(String szNonce) {

        try {
            XDB.xdbWrite(67, szNonce);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szNonce;
    }

    public static String xdbGetServerNonce() {
        String szNonce = "";
        try {
            szNonce = (String)XDB.xdbRead(68);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szNonce;
    }

    /**
     * Works like xdbSetClientNonce, but under key 68.
     */
    public static String xdbSetServerNonce(String szNonce) {
        try {
            XDB.xdbWrite(68, szNonce);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szNonce;
    }

    /**
     * The "server1" default survives only when the read or cast throws; a null from the store
     * replaces it.
     */
    public static String xdbGetProfileName() {
        String szProfileName = "server1";
        try{
            szProfileName = (String)XDB.xdbRead(69);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szProfileName;
    }

    public static String xdbGetPrefConRef() {
        String szPrefConRef = "";
        try{
            szPrefConRef = (String)XDB.xdbRead(70);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szPrefConRef;
    }

    /**
     * Returns a new default XDBInfoConRef if reading key 71 throws; otherwise returns whatever the
     * store holds, null included.
     */
    public static XDBInfoConRef xdbGetConRef() {
        XDBInfoConRef Conref = new XDBInfoConRef();

        try {
            Conref = (XDBInfoConRef)XDB.xdbRead(71);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return Conref;
    }

    public static void xdbSetConRef(XDBInfoConRef ptConRef) {
        try {
            XDB.xdbWrite(71, ptConRef);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
         }
    }
}
