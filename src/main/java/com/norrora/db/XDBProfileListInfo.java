/*
 * The constructor fills every field, so a new row has no nulls for callers to check.
 */
package com.norrora.db;

import java.io.Serializable;

/**
 * The profile list row: active profile index, the three profile names and the saved
 * notification/session state.
 */
public class XDBProfileListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String m_szNetworkConnName = "";
    public int nProxyIndex = 0;
    public int Profileindex = 0;
    /**
     * Three entries, one per profile slot; a new array holds nulls until the constructor sets each
     * one to "".
     */
    public String[] ProfileName = new String[3];
    public String m_szSessionID = "";
    public int nNotiEvent = 0;
    public int nNotiOpMode = 0;
    public long nNotiJobId = 0L;
    public int nNotiReSyncMode = 0;
    public boolean bSkipDevDiscovery = false;
    public int MagicNumber = 0;
    public XDBSessionSaveInfo NotiResumeState;
    public XDBUICResultKeepInfo tUicResultKeep;

    public XDBProfileListInfo() {
        for (int i = 0; i < ProfileName.length; i++) {
            ProfileName[i] = "";
        }
        // Both nested records are created here so saved state can be written into them directly.
        NotiResumeState = new XDBSessionSaveInfo();
        tUicResultKeep = new XDBUICResultKeepInfo();
    }
}
