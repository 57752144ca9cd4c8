package com.norrora.db;

import java.io.Serializable;

/**
 * One DM server account, stored as one row of the profile table (slots 0–2 are rows 1–3). The
 * server URLs and the four credentials are kept encrypted in the table (XDBSqlQuery).
 */
public class XDBProfileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Protocol = "";
    public String ServerUrl = "";
    public String ServerIP = "";
    public String ServerPath = "";
    public int ServerPort = 0;

    /** Original server address; copied back into the live fields on each DM connect. */
    public String Protocol_Org = "";
    public String ServerUrl_Org = "";
    public String ServerIP_Org = "";
    public String ServerPath_Org = "";
    public int ServerPort_Org = 0;
    public boolean bChangedProtocol = false;

    public String AppID = "";
    public String AuthLevel = "";
    public String ServerAuthLevel = "";
    public int AuthType = 0;
    public int nServerAuthType = 0;

    public String UserName = "";
    public String Password = "";
    public String ServerID = "";
    public String ServerPwd = "";

    public String ClientNonce = "";
    public String ServerNonce = "";
    public int ServerNonceFormat = 0;
    public int ClientNonceFormat = 0;

    public String ProfileName = "";
    public String NetworkConnName = "";
    public String PrefConRef = "";
    public int MagicNumber = 0;

    /**
     * Connection settings; created with the profile so callers can fill them at once. Stored in
     * the network table, not in the profile row.
     */
    public XDBInfoConRef ConRef = new XDBInfoConRef();
}
