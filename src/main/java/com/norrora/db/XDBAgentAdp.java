package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.sec.android.norrora.log.FileLog;

/**
 * DM agent type (XDB item 111, dmagent table).
 */
public class XDBAgentAdp implements XDBInterface {

    /**
     * A null read or an exception gives 0.
     */
    public static int xdbGetDmAgentType() {
        int nAgentType = 0;
        try {
            Object oType = XDB.xdbRead(111);
            if (oType != null) {
                nAgentType = (Integer) oType;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return nAgentType;
    }

    /**
     * Item 111 is stored by casting the value to Integer, so it is passed boxed, not as text.
     */
    public static void xdbSetDmAgentType(int nAgentType) {
        try {
            XDB.xdbWrite(111, Integer.valueOf(nAgentType));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }
}
