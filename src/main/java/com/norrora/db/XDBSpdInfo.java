/*
 * Serializable record of SPD state whose public fields any class can read and write directly,
 * while only code in com.norrora.db can create instances.
 */
package com.norrora.db;

import com.norrora.interfaces.XSPDInterface;

import java.io.Serializable;

public class XDBSpdInfo implements Serializable, XSPDInterface {
    private static final long serialVersionUID = 1L;
    public int m_nDeviceRegi = 0;
    public int m_nDeviceCreate = 0;
    public int m_nDeviceUpdate = 0;
    public String m_szPushType = "";
    public String m_szPushRegID = "";
    public int m_nSPDState = 0;
    public String m_szSPDServerNonce = "";
    public String m_szPolicyMode = "";
    public long m_nEulaTime = 0;
    /**
     * This starts empty, whereas XDBSpdAdp.xdbGetServiceType falls back to null.
     */
    public String m_szServiceType = "";

    public boolean m_bInitialized = false;

    /**
     * Package-private, so instances are created only within com.norrora.db.
     */
    XDBSpdInfo() {

    }
}
