/*
 * Stores and fetches an XDBSimInfo under XDB key 120, logging and swallowing any exception.
 */
package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.sec.android.norrora.log.FileLog;

/**
 * SIM-IMSI 정보를 저장한다.
 */
public class XDBSimAdp implements XDBInterface {

    public static XDBSimInfo xdbGetSimIMSI() {
        // Starts as null, so a failed read returns null rather than a default object.
        XDBSimInfo pIMSI = null;
        try {
            pIMSI = (XDBSimInfo) XDB.xdbRead(120);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return pIMSI;
    }

    public static void xdbSetSimIMSI(XDBSimInfo pIMSI) {
        // A null argument is logged and never written, so any existing value under key 120 stays.
        if (pIMSI == null) {
            FileLog.DEBUG.E("pIMSI is NULL");
        } else {
            try {
                XDB.xdbWrite(120, pIMSI);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
            }
        }
    }
}
