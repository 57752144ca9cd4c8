package com.norrora.db;

import android.text.TextUtils;

import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XPollingInterface;
import com.sec.android.norrora.log.FileLog;

/**
* @brief Interface function for Phone Database Application
* @remark Need to customizing
*/
public class XDBPollingAdp implements XDBInterface, XPollingInterface {
    /********************************************************************/
    /**
     \fn xdbSetPollingInfo(XDBPollingInfo ptObjPollingInfo)
     \brief   Polling Info write function
     \param   XDBPollingInfo ptObjPollingInfo : Polling Info
     \return  None
     */
    /********************************************************************/
    public static void xdbSetPollingInfo(XDBPollingInfo ptObjPollingInfo) {
        // Writes the whole polling record under id 130. Failures are only logged.
        try {
            XDB.xdbWrite(130, ptObjPollingInfo);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /********************************************************************/
    /**
     \fn XDBPollingInfo xdbGetPollingInfo()
     \brief   Polling Info read function
     \return  XDBPollingInfo
     */
    /********************************************************************/
    public static XDBPollingInfo xdbGetPollingInfo() {
        // On an exception the default record is returned, but a null read result is returned as
        // null.
        XDBPollingInfo tPollingInfo = new XDBPollingInfo();

        try {
            tPollingInfo = (XDBPollingInfo) XDB.xdbRead(130);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return tPollingInfo;
    }

    /********************************************************************/
    /**
     \fn String xdbGetPollingOrgVersionUrl()
     \brief Original polling version location read function
     \param none: none
     \return String : original polling version location
     \remark Need to customizing for optional
     */
    /********************************************************************/
    /* @formatter:off */
    public static String xdbGetPollingOrgVersionUrl() {
        String szUrl = null;

        try {
            szUrl = (String) XDB.xdbRead(131);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // A null or empty stored value falls back to the built-in origin URL, so callers never get
        // an empty string.
        if (TextUtils.isEmpty(szUrl)) {
            szUrl = "http://svc-org.polling.example/";
        }

        return szUrl;
    }

    /********************************************************************/
    /**
     \fn None xdbSetPollingOrgVersionUrl(String szUrl)
     \brief Original polling version location write function
     \param szUrl : URL
     \return None
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static void xdbSetPollingOrgVersionUrl(String szUrl) {
        try {
            XDB.xdbWrite(131, szUrl);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /********************************************************************/
    /**
     \fn String xdbGetPollingVersionUrl()
     \brief Polling version location read function
     \param none: none
     \return String : polling version location
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static String xdbGetPollingVersionUrl() {
        String szUrl = null;

        try {
            szUrl = (String) XDB.xdbRead(132);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());

        }

        // A null or empty stored value falls back to the built-in version URL.
        if (TextUtils.isEmpty(szUrl)) {
            szUrl = "http://svc-cf.polling.example/";
        }
        return szUrl;
    }

    /********************************************************************/
    /**
     \fn None xdbSetPollingVersionUrl(String szUrl)
     \brief Polling version location write function
     \param szUrl : URL
     \return None
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static void xdbSetPollingVersionUrl(String szUrl) {
        try {
            XDB.xdbWrite(132, szUrl);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());

        }
    }

    /********************************************************************/
    /**
     \fn None xdbSetPollingVersionFile(String szVersionUrl)
     \brief Polling version file name write function
     \param szVersionUrl : version file name
     \return None
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static void xdbSetPollingVersionFile(String szVersionUrl) {
        try {
            XDB.xdbWrite(133, szVersionUrl);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /********************************************************************/
    /**
     \fn String xdbGetPollingVersionFile()
     \brief Polling version file name read function
     \param none: none
     \return String 
     \remark Need to customizing for optional
     */
    /********************************************************************/
    public static String xdbGetPollingVersionFile() {
        String strVersionUrl = null;

        try {
            strVersionUrl = (String) XDB.xdbRead(133);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // A null or empty stored value falls back to "version.xml".
        if (TextUtils.isEmpty(strVersionUrl)) {
            strVersionUrl = "version.xml";
        }
        return strVersionUrl;
    }

    /********************************************************************/
    /**
     \fn String xdbGetPollingPeriodUnit()
     \brief   Check Polling Info Period Unit
     \return  String
     */
    /********************************************************************/
    public static String xdbGetPollingPeriodUnit() {
        String szPeriodUnit = "";

        try {
            szPeriodUnit = (String) XDB.xdbRead(134);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // A missing unit defaults to "day".
        if (TextUtils.isEmpty(szPeriodUnit)) {
            szPeriodUnit = "day";
        }
        return szPeriodUnit;
    }

    /********************************************************************/
    /**
     \fn int xdbGetPollingPeriod()
     \brief   Get Polling Info Period
     \return  int : Polling Info Period
     */
    /********************************************************************/
    public static int xdbGetPollingPeriod() {
        int nPeriod = 0;
        try {
            // A null read fails on unboxing inside the try and leaves 0.
            nPeriod = (Integer) XDB.xdbRead(135);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // A period of 0 is never returned. Both a stored 0 and a failed read become 1; negative
        // values pass through unchanged.
        if (nPeriod == 0) {
            nPeriod = 1;
        }
        return nPeriod;
    }

    /********************************************************************/
    /**
     \fn int xdbGetPollingTime()
     \brief   Get Polling Info Time
     \return  int : Polling Info Time
     */
    /********************************************************************/
    public static int xdbGetPollingTime() {
        // The default 15 survives only when the read throws, including a null result. A stored 0
        // is returned as 0.
        int nTime = 15;

        try {
            nTime = (Integer) XDB.xdbRead(136);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nTime;
    }

    /********************************************************************/
    /**
     \fn int xdbGetPollingRange()
     \brief   Get Polling Info Range
     \return  int : Polling Info Range
     */
    /********************************************************************/
    public static int xdbGetPollingRange() {
        // The default 9 survives only when the read throws. A stored 0 is returned as is.
        int nRange = 9;

        try {
            nRange = (Integer) XDB.xdbRead(137);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nRange;
    }

    /********************************************************************/
    /**
     \fn xdbGetPollingReportPeriod()
     \param none: none
     \return int : Polling Status report Period
     \remark Need to customizing
     */
    /********************************************************************/
    /* @formatter:off */
    public static int xdbGetPollingReportPeriod() {
        int nPeriod = 0;
        try {
            nPeriod = (Integer) XDB.xdbRead(138);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // A stored 0 or a failed read becomes 30, for example a missing value gives a report
        // period of 30.
        if (nPeriod == 0) {
            nPeriod = 30;
        }
        return nPeriod;
    }

    /********************************************************************/
    /**
     \fn xdbGetPollingReportTime()
     \param none: none
     \return int : Polling Status report Time
     \remark Need to customizing
     */
    /********************************************************************/
    public static int xdbGetPollingReportTime() {
        // The default 15 survives only when the read throws.
        int nTime = 15;

        try {
            nTime = (Integer) XDB.xdbRead(139);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nTime;
    }

    /********************************************************************/
    /**
     \fn xdbGetPollingReportRange()
     \param none: none
     \return int : Polling Status report Range
     \remark Need to customizing
     */
    /********************************************************************/
    public static int xdbGetPollingReportRange() {
        // The default 9 survives only when the read throws.
        int nRange = 9;
        try {
            nRange = (Integer) XDB.xdbRead(140);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nRange;
    }

    /********************************************************************/
    /**
     \fn xdbGetPollingNextTime()
     \param none: none
     \return long : Polling NextTime
     \remark Need to customizing
     */
    /********************************************************************/
    public static long xdbGetPollingNextTime() {
        long nexttime = 0;

        try {
            // The value must be stored as a Long. Any other type or null throws inside the try and
            // gives 0.
            nexttime = (Long) XDB.xdbRead(141);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nexttime;
    }

    /********************************************************************/
    /**
     \fn xdbGetPollingStatusReportTime()
     \param none: none
     \return long : Polling StatusReportTime
     \remark Need to customizing
     */
    /********************************************************************/
    public static long xdbGetPollingStatusReportTime() {
        long reporttime = 0;
        try {
            // The value must be stored as a Long; otherwise 0 is returned.
            reporttime = (Long) XDB.xdbRead(142);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return reporttime;
    }

    /********************************************************************/
    /**
     \fn xdbSetPollingStatusReportTime(long reporttime)
     \param reporttime : Polling StatusReportTime
     \return none
     \remark Need to customizing
     */
    /********************************************************************/
    public static void xdbSetPollingStatusReportTime(long reporttime) {
        try {
            // Autoboxed to Long, matching the cast in xdbGetPollingStatusReportTime.
            XDB.xdbWrite(142, reporttime);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }
}
