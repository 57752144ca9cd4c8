/*
 * Static accessors for profile-list and notification session values kept in XDB under small
 * integer keys. Numeric setters write their values as strings via String.valueOf. Numeric getters
 * keep 0 when the store returns null and otherwise cast the result to Integer or Long. Any
 * exception is logged through FileLog.DEBUG.E and swallowed. Session-save data travels as one
 * whole XDBSessionSaveInfo object under key 14: xdbSetSessionSaveStatus builds and writes it, and
 * xdbGetNotiSavedInfo reads it back.
 */
package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDMInterface;
import com.sec.android.norrora.log.FileLog;

/**
 * Profile 정보를 저장한다.
 */
public class XDBProfileListAdp implements XDMInterface, XDBInterface {

    /**
     * The argument serves only as a fallback: it is returned unchanged if the read throws, and
     * otherwise replaced by whatever key 0 holds.
     */
    public static Object xdbGetProflieList(Object ptProflieList) {
        try {
            ptProflieList = XDB.xdbRead(0);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return ptProflieList;
    }

    public static void xdbSetProflieList(Object ptProflieList) {
        try {
            XDB.xdbWrite(0, ptProflieList);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static int xdbGetProflieIndex() {
        int nIdx = 0;
        try {
            Object oStatus = XDB.xdbRead(3);
            // A null read leaves the index at 0; a value that is not an Integer throws
            // ClassCastException, which is caught and also gives 0.
            if(oStatus != null) {
                nIdx = (Integer)oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nIdx;
    }

    /**
     * On failure the attempted index is logged, and "Set Profile Index" is logged afterwards even
     * when the write failed.
     */
    public static void xdbSetProfileIndex(int idx) {
        try {
            XDB.xdbWrite(3, String.valueOf(idx));
        } catch (Exception e) {
            FileLog.DEBUG.E("unable to write index : " + idx);
            FileLog.DEBUG.E(e.toString());
        }
        FileLog.DEBUG.H("Set Profile Index : " + idx);
    }

    public static String xdbGetSessionID(int appId) {
        String szSessionId = "";

        try {
            // Every appId reads key 7; any value other than 0 first logs "Not Support
            // Application".
            switch(appId) {
                case 0:
                    szSessionId = (String) XDB.xdbRead(7);
                break;
                default:
                    FileLog.DEBUG.E("Not Support Application");
                    szSessionId = (String) XDB.xdbRead(7);
                    break;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szSessionId;
    }

    public static void xdbSetSessionID(int appId, String szSessionID) {
        // Only appId 0 writes key 7; 1 and every other value just log and store nothing.
        switch(appId) {
            case 0:
                try {
                    XDB.xdbWrite(7, szSessionID);
                } catch (Exception e) {
                    FileLog.DEBUG.E(e.toString());
                }
                break;
            case 1:
                FileLog.DEBUG.E("Not Support Application");
                break;
            default:
                FileLog.DEBUG.E("Not Support Application");
                break;
        }
    }

    /**
     * The event, op mode and job id accessors below follow the same pattern under keys 8, 9 and
     * 10.
     */
    public static int xdbGetNotiEvent() {
        int nEvent = 0;
        try {
            Object oStatus = XDB.xdbRead(8);
            if(oStatus != null) {
                nEvent = (Integer)oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nEvent;
    }

    public static void xdbSetNotiEvent(int nEvent) {
        try {
            XDB.xdbWrite(8, String.valueOf(nEvent));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static int xdbGetNotiOpMode() {
        int nMode = 0;
        try {
            Object oStatus = XDB.xdbRead(9);
            if(oStatus != null) {
                nMode = (Integer)oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nMode;
    }

    public static void xdbSetNotiOpMode(int nMode) {
        try {
            XDB.xdbWrite(9, String.valueOf(nMode));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static long xdbGetNotiJobId() {
        long nJobId = 0;
        try {
            Object oStatus = XDB.xdbRead(10);
            if(oStatus != null) {
                // The stored object must be a Long; any other type throws ClassCastException,
                // which is caught and leaves 0.
                nJobId = (Long)oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nJobId;
    }

    public static void xdbSetNotiJobId(long nJobId) {
        try {
            XDB.xdbWrite(10, String.valueOf(nJobId));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Returns false only when the write throws.
     */
    public static Boolean xdbSetNotiReSyncMode(int nMode) {
        try {
            XDB.xdbWrite(11, String.valueOf(nMode));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reads key 11, which xdbSetNotiReSyncMode writes; a null read gives 0.
     */
    public static int xdbGetNotiReSyncMode() {
        int nMode = 0;
        try {
            Object oStatus = XDB.xdbRead(11);
            if(oStatus != null) {
                nMode = (Integer)oStatus;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return nMode;
    }
    /**
     * Has three outcomes: if the read throws, the all-zero default XDBSessionSaveInfo is returned;
     * if key 14 holds null, "Read Error" is logged and null is returned; otherwise the stored
     * object is logged and returned.
     */
    public static XDBSessionSaveInfo xdbGetNotiSavedInfo() {
        XDBSessionSaveInfo pSessionSaveInfo = new XDBSessionSaveInfo();
        try {
            pSessionSaveInfo = (XDBSessionSaveInfo)XDB.xdbRead(14);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        if(pSessionSaveInfo == null) {
            FileLog.DEBUG.E("Read Error");
            pSessionSaveInfo = null;
        } else {
            FileLog.DEBUG.I("nSessionSaveState ["+String.valueOf(pSessionSaveInfo.nSessionSaveState)+"], nNotiUiEvent ["+String.valueOf((pSessionSaveInfo.nNotiUiEvent))+"]");
        }
        return pSessionSaveInfo;
    }

    /**
     * Builds a fresh XDBSessionSaveInfo from the three arguments and writes it whole to key 14, so
     * all three fields are replaced at once; returns false only if that write throws. For example,
     * (2, 1, 0) stores state 2, UI event 1 and retry count 0.
     */
    public static boolean xdbSetSessionSaveStatus(int nState, int nNotiUiEvent, int nNotiRetryCount) {
        XDBSessionSaveInfo pSessionSave = new XDBSessionSaveInfo();
        boolean bResult = true;

        FileLog.DEBUG.I("nSessionSaveState ["+String.valueOf(nState)+"], nNotiUiEvent ["+String.valueOf((nNotiUiEvent))+"], nNotiRetrycount ["+String.valueOf((nNotiRetryCount))+"]");

        pSessionSave.nSessionSaveState = nState;
        pSessionSave.nNotiUiEvent = nNotiUiEvent;
        pSessionSave.nNotiRetryCount = nNotiRetryCount;

        try {
            XDB.xdbWrite(14, pSessionSave);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
            bResult = false;
        }

        FileLog.DEBUG.I("return value :"+String.valueOf(bResult));
        return bResult;
    }

    /**
     * Writes "0" to key 16; no getter for this key appears in this class.
     */
    public static void xdbClearUicResultKeepFlag() {
        int eUIcKeepFlag = 0;
        try {
            XDB.xdbWrite(16, String.valueOf(eUIcKeepFlag));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }
}
