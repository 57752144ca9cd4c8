/*
 * Static accessors that move firmware-update (FUMO) settings between callers and the XDB store,
 * with most methods reading or writing a single numeric key and logging any exception instead of
 * rethrowing it. The getters start from a default (empty string, 0, false or a new XDBFumoInfo)
 * and return it when the read throws, so callers get the default rather than an error. The two
 * server-URL setters parse a URL, pass its pURL and port through XDB.xdbDoDMBootStrapURI, parse
 * the result again, and store protocol, pURL, address and port under four consecutive keys. The
 * status getter and setter share the static cache gFumoStatus, where -1 means nothing is cached.
 */
package com.norrora.db;

import android.text.TextUtils;

import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.tp.XTPHttpUtil;
import com.sec.android.norrora.log.FileLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
* @brief Interface function for Phone Database Application
* @remark Need to customizing
*/

public class XDBFumoAdp implements XDMInterface, XDBInterface, XDLInterface {

    /**
     * Reads the whole FUMO record from the key that xdbSetFUMOInfo writes. The new XDBFumoInfo is
     * used only when the read throws; if the read returns null, null is what the caller gets.
     */
    public static XDBFumoInfo xdbGetFUMOInfo() {
        XDBFumoInfo ptObjFUMO = new XDBFumoInfo();

        try {
            ptObjFUMO = (XDBFumoInfo) XDB.xdbRead(200);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return ptObjFUMO;
    }

    public static void xdbSetFUMOInfo(Object ptObj) {

        // The cast sits outside the try, so an argument that is not an XDBFumoInfo throws
        // ClassCastException to the caller instead of being logged.
        XDBFumoInfo ptObjFUMO = (XDBFumoInfo)ptObj;

        try {
            XDB.xdbWrite(200, ptObjFUMO);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    // XDB_FUMO_PROTOCOL
    public static String xdbGetProtocol() {
        String szProtocol = "";

        try {
            szProtocol = (String) XDB.xdbRead(52);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szProtocol;
    }

    // FUMO Download Protocol
    public static String xdbGetDLProtocol() {
        String szProtocol = "";

        try {
            // Key 205 is where xdbSetFUMOObjectServerUrl stores the protocol from its second
            // parse, so this returns that value.
            szProtocol = (String) XDB.xdbRead(205);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szProtocol;
    }

    // XDB_FUMO_SERVERURI
    public static boolean xdbSetFUMOServerUrl(String szURL) {

        // ret is never reassigned, so this method returns true on every path, whether the keys
        // were written, cleared or left part-written.
        boolean ret = true;
        XDBUrlInfo tUrl;
        String aTempServerAddr = "";
        int nPort = 0;
        String pURL = null;
        char aProtocol[] = null;
        char aServerAddr[] = null;
        char aTempPort[] = null;

        FileLog.DEBUG.H("xdbSetFUMOServerUrl pURL: " + szURL);

        try {
            // A null parse result clears keys 201 to 204 through xdbSetFUMODownloadEmptyServerUrl,
            // and true is still returned.
            tUrl = XTPHttpUtil.xtpURLParser(szURL);
            if (tUrl == null) {
                xdbSetFUMODownloadEmptyServerUrl();
                return ret;
            }

            nPort = tUrl.nPort;
            pURL = tUrl.pURL;
            aServerAddr = tUrl.pAddress.toCharArray();
            aProtocol = tUrl.pProtocol.toCharArray();
            aTempPort = String.valueOf(nPort).toCharArray();

            // The pURL and port from the first parse are handed to XDB.xdbDoDMBootStrapURI, and
            // its text is parsed again below; a null result clears the stored keys, as a null
            // parse does.
            char[] b = XDB.xdbDoDMBootStrapURI(pURL.toCharArray(), aTempPort);
            if (b == null) {
                xdbSetFUMODownloadEmptyServerUrl();
                return ret;
            } else {
                aTempServerAddr = String.valueOf(b);
            }

            // If this second parse returns null, reading pAddress throws and the outer catch
            // clears the keys; an empty address clears them here.
            tUrl = XTPHttpUtil.xtpURLParser(aTempServerAddr);
            if (TextUtils.isEmpty(tUrl.pAddress)) {
                FileLog.DEBUG.E("Parsing Error");
                xdbSetFUMODownloadEmptyServerUrl();
                return ret;
            }

            // Protocol, pURL and port now come from the second parse, but aServerAddr still holds
            // the address from the first parse, and that first address is what goes under key 203.
            nPort = tUrl.nPort;
            pURL = tUrl.pURL;
            aProtocol = tUrl.pProtocol.toCharArray();

            FileLog.DEBUG.H("aProtocol = [" + tUrl.pProtocol + "] pURL = [" + pURL
                             + "] aServerAddr = [" + tUrl.pAddress + "] nPort = [" + tUrl.nPort + "]");

            // The four writes share one try, so if one throws, the keys written before it keep
            // their new values and the later ones keep their old values; the error is only logged.
            try {
                XDB.xdbWrite(201, String.valueOf(aProtocol));
                XDB.xdbWrite(202, pURL);
                XDB.xdbWrite(203, String.valueOf(aServerAddr));
                XDB.xdbWrite(204, String.valueOf(nPort));
            } catch (Exception e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        } catch (Exception ex) {
            // Any other exception, such as a null pAddress or pProtocol from the first parse, also
            // resets the stored address through xdbSetFUMODownloadEmptyServerUrl.
            FileLog.DEBUG.printStackTrace(ex);
            xdbSetFUMODownloadEmptyServerUrl();
        }

        return ret;
    }

    /**
     * Runs the same parse, rewrite and reparse steps as xdbSetFUMOServerUrl, but stores the
     * results under keys 205 to 208 instead of 201 to 204. On a failure it returns false and
     * leaves those keys unchanged rather than clearing them.
     */
    public static boolean xdbSetFUMOObjectServerUrl(String szURL) {

        boolean ret = false;
        XDBUrlInfo tUrl;
        String aTempServerAddr = "";
        int nPort = 0;
        String pURL = null;
        char aProtocol[] = null;
        char aServerAddr[] = null;
        char aTempPort[] = null;
        String szDecodingUrl = szURL;

        try {
            szDecodingUrl = URLDecoder.decode(szURL, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            FileLog.DEBUG.printStackTrace(e1);
        }

        try {
            tUrl = XTPHttpUtil.xtpURLParser(szDecodingUrl);

            if (tUrl == null) {
                return ret;
            }

            nPort = tUrl.nPort;
            pURL = tUrl.pURL;
            aServerAddr = tUrl.pAddress.toCharArray();
            aProtocol = tUrl.pProtocol.toCharArray();
            aTempPort = String.valueOf(nPort).toCharArray();

            char[] b = XDB.xdbDoDMBootStrapURI(pURL.toCharArray(), aTempPort);

            if (b == null) {
                return ret;
            } else {
                aTempServerAddr = String.valueOf(b);
            }

            tUrl = XTPHttpUtil.xtpURLParser(aTempServerAddr);
            if (TextUtils.isEmpty(tUrl.pAddress)) {
                FileLog.DEBUG.E("Parsing Error");
                return ret;
            }

            nPort = tUrl.nPort;
            pURL = tUrl.pURL;
            aProtocol = tUrl.pProtocol.toCharArray();

            FileLog.DEBUG.H("aProtocol = [" + tUrl.pProtocol + "] pURL = [" + pURL
                             + "] aServerAddr = [" + tUrl.pAddress + "] nPort = [" + tUrl.nPort + "]");

            try {
                XDB.xdbWrite(205, String.valueOf(aProtocol));
                XDB.xdbWrite(206, pURL);
                XDB.xdbWrite(207, String.valueOf(aServerAddr));
                XDB.xdbWrite(208, String.valueOf(nPort));
            } catch (Exception e) {
                FileLog.DEBUG.printStackTrace(e);
            }

            // This is reached after the inner try, so a write that threw there is only logged and
            // the method still reports true.
            ret = true;
        } catch (Exception ex) {
            FileLog.DEBUG.printStackTrace(ex);
        }

        return ret;
    }

    /********************************************************************/
    /**
     \fn xdbSetFUMODownloadEmptyServerUrl()
     \brief Clears the stored FUMO download server address (port reset to 80)
     \return None
     */
    /********************************************************************/
    /* @formatter:off */
    public static void xdbSetFUMODownloadEmptyServerUrl() {
        FileLog.DEBUG.I("");
        try {
            XDB.xdbWrite(201, "");
            XDB.xdbWrite(202, "");
            XDB.xdbWrite(203, "");
            // Here the port is written as the int 80, while xdbSetFUMOServerUrl writes its port as
            // a decimal string.
            XDB.xdbWrite(204, 80);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    // XDB_FUMO_STATUS_SERVERURI
    public static String xdbGetFUMOStatusAddr(String szURL) {
        String szReportURI = "";

        try {
            // Returns whatever is stored under key 210, which no method in this class writes.
            szReportURI = (String) XDB.xdbRead(210);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szReportURI;
    }

    // XDB_FUMO_PKG_DOWNLOADURI
    public static String xdbGetFUMODownloadAddr(String szURL) {
        String szReportURI = "";

        try {
            // Key 206 is where xdbSetFUMOObjectServerUrl stores the pURL part of its second parse,
            // so the result is that part, not the URL that was passed in.
            szReportURI = (String) XDB.xdbRead(206);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szReportURI;
    }

    // XDB_FUMO_PKG_NAME
    public static String xdbGetFUMOPkgName() {
        // The package name, version, description and MD5 getters below read keys 213 to 216, and
        // no method in this class writes those keys.
        String szPkgName = "";

        try {
            szPkgName = (String) XDB.xdbRead(213);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szPkgName;
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMOPkgVersion()
     \brief FUMO package version read function
     \return String
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetFUMOPkgVersion() {
        String szPkgVer = "";

        try {
            szPkgVer = (String) XDB.xdbRead(214);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szPkgVer;
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMODescription()
     \brief FUMO Description read function
     \return String
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetFUMODescription() {
        String szDescription = "";

        try {
            szDescription = (String) XDB.xdbRead(215);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szDescription;
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMOPkgMD5()
     \brief FUMO package MD5 read function
     \return String
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetFUMOPkgMD5() {
        String szDescription = "";

        try {
            szDescription = (String) XDB.xdbRead(216);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szDescription;
    }

    /********************************************************************/
    /**
     \fn void xdbSetFUMOProcessId(String szResultCode)
     \brief FUMO process id write function
     \return None
     */
    /********************************************************************/
    /* @formatter:off */
    public static void xdbSetFUMOProcessId(String szResultCode) {
        try {
            // Stores the value under key 217, the same key xdbGetFUMOProcessId reads.
            XDB.xdbWrite(217, szResultCode);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMOProcessId()
     \brief FUMO process id read function
     \return String
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetFUMOProcessId() {
        String szResultCode = "";

        try {
            szResultCode = (String) XDB.xdbRead(217);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szResultCode;
    }

    /********************************************************************/
    /**
     \fn String xdbGetReportURL()
     \brief FUMO Report URL read function
     \return String
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetReportURL() {
        String szProtocol = "";

        try {
            szProtocol = (String) XDB.xdbRead(218);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szProtocol;
    }

    /**
     * Returns true only when the write to key 218, the key xdbGetReportURL reads, did not throw.
     */
    public static boolean xdbSetReportUrl(String szURL) {
        boolean ret = false;
        try {
            XDB.xdbWrite(218, szURL);
            ret = true;
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        return ret;
    }
    
    /********************************************************************/
    /**
     \fn xdbGetFUMOObjectSize()
     \param none: none
     \return int : PkgSize
     \remark Need to customizing
     */
    /********************************************************************/
    public static int xdbGetFUMOObjectSize() {
        // A null read leaves the size at 0. A stored value that is not an Integer makes the cast
        // throw inside the try, so 0 is returned then too.
        int nSize = 0;
        Object oStatus = null;
        try {
            oStatus = XDB.xdbRead(219);
            if (oStatus != null) {
                nSize = (Integer) oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        return nSize;
    }

    /********************************************************************/
    /**
     \fn xdbGetFUMOStatus()
     \param none: none
     \return int : Firmware Update Progress Status
     \remark Need to customizing
     */
    /********************************************************************/
    public static int gFumoStatus = -1;

    /**
     * When gFumoStatus is not -1, it is returned without touching the store. Otherwise key 220 is
     * read on every call, and the value read is never put in the cache, so only xdbSetFUMOStatus
     * fills it. A null or failed read gives 0.
     */
    public static int xdbGetFUMOStatus() {
        int nStatus = 0;
        if (gFumoStatus != -1) {
            nStatus = gFumoStatus;
        } else {
            Object oStatus = null;
            try {
                oStatus = XDB.xdbRead(220);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
            }

            if (oStatus != null) {
                nStatus = (Integer) oStatus;
            }
        }

        FileLog.DEBUG.I("xdbGetFUMOStatus : " + nStatus);

        return nStatus;
    }

    /********************************************************************/
    /**
     \fn None xdbSetFUMOStatus (int)
     \brief Firmware Update Status string write function
     \param int : Firmware Update Progress Status
     \return None
     \remark Need to customizing
     */
    /********************************************************************/
    /* @formatter:off */
    public static void xdbSetFUMOStatus (int nstatus) {
        // The old cache value is kept so gFumoStatus can be put back if the write throws. For
        // example, with the cache at -1, a failed xdbSetFUMOStatus(40) leaves it at -1, so the
        // next get reads the store instead of returning 40.
        int nBuckupStatus = gFumoStatus;
        gFumoStatus = nstatus;

        FileLog.DEBUG.I("xdbSetFUMOStatus : " + nstatus);

        try {
            // The status is stored as its decimal string, so 40 is written as "40".
            XDB.xdbWrite(220, String.valueOf(nstatus));
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);

            gFumoStatus = nBuckupStatus;
            FileLog.DEBUG.E("xdbSetFUMOStatus db write was failed");
        }
    }


    /********************************************************************/
    /**
     \fn xdbGetFUMODownloadMode()
     \param none: none
     \return Boolean : Download Mode
     \remark Need to customizing
     */
    /********************************************************************/
    public static Boolean xdbGetFUMODownloadMode() {
        // A null read gives false, and so does a stored value that is not a Boolean, since the
        // cast throws inside the try. The primitive is boxed on return, so the result is never
        // null.
        boolean nDownloadMode = false;
        try {
            Object oStatus = XDB.xdbRead(221);
            if (oStatus != null) {
                nDownloadMode = (Boolean) oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
        return nDownloadMode;
    }

    public static void xdbSetFUMODownloadMode(Boolean nDownloadMode) {

        try {
            // The value is stored as text through String.valueOf, so Boolean.TRUE becomes "true"
            // and a null argument becomes "null".
            XDB.xdbWrite(221, String.valueOf(nDownloadMode));
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /********************************************************************/
    /**
     \fn void xdbSetFUMOCorrelator(String szCorrelator)
     \brief Firmware Update Correlator string write function for Pre download
     \param szCorrelator : Firmware Update Correlator
     \return None
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static void xdbSetFUMOCorrelator(String szCorrelator) {
        try {
            // Stores the value under key 222, which xdbGetFUMOCorrelator reads back and logs.
            XDB.xdbWrite(222, szCorrelator);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMOCorrelator()
     \brief Firmware Update Correlator string read function for Pre download
     \return String : Firmware Update Correlator
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static String xdbGetFUMOCorrelator() {
        String szCorrelator = "";

        try {
            szCorrelator = (String) XDB.xdbRead(222);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        FileLog.DEBUG.H("pCorrelator = " + szCorrelator);

        return szCorrelator;
    }

    /********************************************************************/
    /**
     \fn void xdbSetFUMOResultCode(String szResultCode)
     \brief Firmware Update Result Code string write function
     \param szResultCode : Firmware Update Result Code
     \return None
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static void xdbSetFUMOResultCode(String szResultCode) {
        try {
            // Stores the value under key 223, the key xdbGetFUMOResultCode reads.
            XDB.xdbWrite(223, szResultCode);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /********************************************************************/
    /**
     \fn String xdbGetFUMOResultCode()
     \brief Firmware Update Result Code string read function
     \return String : Firmware Update Result Code
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static String xdbGetFUMOResultCode() {
        String szResultCode = "";

        try {
            szResultCode = (String) XDB.xdbRead(223);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return szResultCode;
    }

    /********************************************************************/
    /**
     \fn void xdbSetFUMOInitiatedType(int nInitType)
     \brief Firmware Update Init Type int write function for DM/DL Alarm check
     \param int : Firmware Update Init Type
     \return None
     */
    /********************************************************************/
    public static void xdbSetFUMOInitiatedType(int nInitType) {
        FileLog.DEBUG.I("Initiated Type: " + nInitType);
        try {
            // The init type is written as an int, unlike the status and download-mode setters,
            // which write strings.
            XDB.xdbWrite(224, nInitType);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /********************************************************************/
    /**
     \fn int xdbGetFUMOInitiatedType()
     \brief Firmware Update Init Type int read function for DM/DL Alarm check
     \return int : Firmware Update Init Type
     */
    /********************************************************************/
    public static int xdbGetFUMOInitiatedType() {
        int nInitType = 0;
        try {
            // If the read returns null, unboxing the Integer throws NullPointerException; it is
            // caught, so 0 is returned and logged as the init type.
            nInitType = (Integer) XDB.xdbRead(224);
        } catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        FileLog.DEBUG.I("Initiated Type: " + nInitType);

        return nInitType;
    }
}
