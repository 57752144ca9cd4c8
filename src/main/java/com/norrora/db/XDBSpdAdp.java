/*
 * Static get/set pairs persist SPD device and push state through XDB, each pair bound to one fixed
 * numeric key from 401 to 410. Setters pass the value straight to XDB.xdbWrite, and getters cast
 * the result of XDB.xdbRead to the expected boxed type. Every call catches any exception, logs it
 * through FileLog and carries on. A failed write is therefore silent to the caller, and a failed
 * read returns the getter's preset default. The class holds no state of its own, so the pairs
 * share only the store.
 */
package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.norrora.log.FileLog;

public class XDBSpdAdp implements XDMInterface, XDBInterface, XSPDInterface {

    /* ----------------------------------------------------------------------
     * SPD Info 관련 DB
     * ---------------------------------------------------------------------- */
    /**
     * 디바이스 등록 상태 설정
     *
     * @param nRegister 등록 상태 값
     */
    public static void xdbSetSpdDeviceRegister(int nRegister) {
        // Any exception from the write is logged and swallowed, so callers cannot tell whether the
        // status was stored.
        try {
            XDB.xdbWrite(401, nRegister);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * 디바이스 등록 상태 얻기 (1: 등록됨, 2: 등록 시도 중)
     */
    public static int xdbGetSpdDeviceRegister() {
        int nRegister = 0;
        try {
            // Unboxing a null or non-Integer result throws, and the catch leaves the default 0.
            nRegister = ((Integer) XDB.xdbRead(401)).intValue();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        // Zero and any value other than 1 or 2 fall to the not-registered message. All three
        // messages are logged at error level, and the value is returned unchanged.
        if (nRegister == 1)
            FileLog.DEBUG.E("Device is Registered");
        else if (nRegister == 2)
            FileLog.DEBUG.E("Device is Register Try");
        else
            FileLog.DEBUG.E("Device is not Registered");
        return nRegister;
    }


    /**
     * 디바이스 생성 상태 설정
     *
     * @param nCreate 생성 상태 값
     */
    public static void xdbSetSpdDeviceCreate(int nCreate) {
        try {
            XDB.xdbWrite(402, nCreate);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * 디바이스 생성 상태 얻기
     */
    public static int xdbGetSpdDeviceCreate() {
        int nCreate = 0;
        try {
            // The same fallback applies here: a failed or non-Integer read returns 0.
            nCreate = ((Integer) XDB.xdbRead(402)).intValue();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nCreate;
    }

    /**
     * 디바이스 업데이트 상태 설정
     *
     * @param nUpdate 업데이트 상태 값
     */
    public static void xdbSetSpdDeviceUpdate(int nUpdate) {
        try {
            XDB.xdbWrite(403, nUpdate);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * 디바이스 업데이트 상태 얻기
     */
    public static int xdbGetSpdDeviceUpdate() {
        int nUpdate = 0;
        try {
            nUpdate = ((Integer) XDB.xdbRead(403)).intValue();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nUpdate;
    }

    /**
     * 서버로 들어오는 noti push type 설정
     */
    public static void xdbSetSpdPushType(String szPushType) {
        try {
            XDB.xdbWrite(404, szPushType);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * 서버로 들어오는 noti push type 얻기
     */
    public static String xdbGetSpdPushType() {
        String szPushType = "";
        try {
            // Unlike the int getters, a null read result is returned as null, because casting null
            // to String does not throw. The empty default applies only when the read throws.
            szPushType = (String) XDB.xdbRead(404);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return szPushType;
    }

    /**
     * PUSH REGID 설정
     */
    public static void xdbSetSpdPushRegId(String regid) {
        try {
            XDB.xdbWrite(405, regid);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * PUSH REGID 얻기
     */
    public static String xdbGetSpdPushRegId() {
        String regid = "";
        try {
            regid = (String) XDB.xdbRead(405);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return regid;
    }

    /**
     * SPD REST Client Mode 설정
     *
     * @param nState CLIENT MODE 값
     */
    public static void xdbSetSpdState(int nState) {
        try {
            XDB.xdbWrite(406, nState);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        // This runs after the try block, so the value is logged even when the write failed.
        FileLog.DEBUG.I("nRestClientMode = " + nState);
    }

    /**
     * SPD REST Client Mode 얻기
     */
    public static int xdbGetSpdState() {
        int nState = 0;
        try {
            nState = ((Integer) XDB.xdbRead(406)).intValue();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nState;
    }

    public static void xdbSetSpdServerNonce(String nonce) {
        try {
            XDB.xdbWrite(407, nonce);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static String xdbGetSpdServerNonce() {
        String nonce = "";
        try {
            nonce = (String) XDB.xdbRead(407);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nonce;
    }

    public static void xdbSetSpdPolicyMode(String mode) {
        try {
            XDB.xdbWrite(408, mode);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static String xdbGetSpdPolicyMode() {
        String mode = "";
        try {
            mode = (String) XDB.xdbRead(408);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return mode;
    }

    public static void xdbSetSpdEulaTime(long time) {
        try {
            // The long is autoboxed to Long. xdbGetSpdEulaTime casts back to Long, so a value
            // stored under 409 as any other type makes that read fall back to 0.
            XDB.xdbWrite(409, time);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static long xdbGetSpdEulaTime() {
        long time = 0;
        try {
            time = ((Long) XDB.xdbRead(409)).longValue();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return time;
    }

    public static void xdbSetServiceType(String szServiceType) {
        // This is logged before the write, so it appears whether or not the write succeeds.
        FileLog.DEBUG.I("set ServiceType : " + szServiceType);
        try {
            XDB.xdbWrite(410, szServiceType);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    public static String xdbGetServiceType() {
        // The default here is null, not the empty string the other String getters use, so callers
        // must null-check when the read throws.
        String szServiceType = null;
        try {
            szServiceType = (String) XDB.xdbRead(410);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return szServiceType;
    }
}
