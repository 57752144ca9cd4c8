package com.norrora.db;

import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.eng.core.XDMAuth;
import com.norrora.tp.XTPHttpUtil;
import com.sec.android.fota.common.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Factory defaults of the three DM profiles (slots 0–2), written into the profile table when its
 * rows are first created (XDB.xdbInitNVMDMInfo). The real server addresses and accounts are not
 * part of the source, so the server values are placeholders; they are changed on the profile
 * screen or through XDBProfileAdp.
 */
public class XDBFactoryBootstrap {

    private static final String[] XDB_FB_SERVER_URL = {
            "https://dm1.policy.example:443/dm",
            "https://dm2.policy.example:443/dm",
            "https://dm3.policy.example:443/dm"
    };
    private static final String[] XDB_FB_SERVER_ID = {
            "SERVER_ID_PLACEHOLDER",
            "SERVER_ID_PLACEHOLDER_2",
            "SERVER_ID_PLACEHOLDER_3"
    };
    private static final String[] XDB_FB_PROFILE_NAME = {"server1", "server2", "server3"};
    private static final String XDB_FB_SERVER_PWD = "SERVER_PASSWORD_PLACEHOLDER";
    private static final String XDB_FB_CLIENT_PWD = "CLIENT_PASSWORD_PLACEHOLDER";

    /** OMA DM account values: DM application id, client and server credential levels. */
    private static final String XDB_FB_APPID = "w7";
    private static final String XDB_FB_AUTHLEVEL = "CLCRED";
    private static final String XDB_FB_SERVER_AUTHLEVEL = "SRVCRED";
    private static final int XDB_FB_NONCE_LEN = 16;

    /**
     * Fills pProfileInfo with the defaults of slot nProfileIndex (0–2; any other index takes slot
     * 0's server) and returns it. The same object may be passed for every slot, so every field is
     * set. UserName is the full device id: XDMInitAdapter resets the database whenever slot 1's
     * stored UserName differs from it.
     */
    protected static Object xdbFBGetFactoryBootstrapData(Object pProfileInfo, int nProfileIndex) {
        XDBProfileInfo ptProfileInfo = (XDBProfileInfo) pProfileInfo;
        if (ptProfileInfo == null) {
            ptProfileInfo = new XDBProfileInfo();
        }

        int nSlot = (nProfileIndex >= 0 && nProfileIndex < XDB_FB_SERVER_URL.length) ? nProfileIndex : 0;

        XDBUrlInfo tURLInfo = XTPHttpUtil.xtpURLParser(XDB_FB_SERVER_URL[nSlot]);
        ptProfileInfo.ServerUrl = tURLInfo.pURL;
        ptProfileInfo.ServerIP = tURLInfo.pAddress;
        ptProfileInfo.ServerPath = tURLInfo.pPath;
        ptProfileInfo.ServerPort = tURLInfo.nPort;
        ptProfileInfo.Protocol = tURLInfo.pProtocol;

        ptProfileInfo.ServerUrl_Org = ptProfileInfo.ServerUrl;
        ptProfileInfo.ServerIP_Org = ptProfileInfo.ServerIP;
        ptProfileInfo.ServerPath_Org = ptProfileInfo.ServerPath;
        ptProfileInfo.ServerPort_Org = ptProfileInfo.ServerPort;
        ptProfileInfo.Protocol_Org = ptProfileInfo.Protocol;
        ptProfileInfo.bChangedProtocol = false;

        ptProfileInfo.AppID = XDB_FB_APPID;
        ptProfileInfo.AuthLevel = XDB_FB_AUTHLEVEL;
        ptProfileInfo.ServerAuthLevel = XDB_FB_SERVER_AUTHLEVEL;
        ptProfileInfo.AuthType = XDMAuth.XDM_CRED_TYPE_MD5;
        ptProfileInfo.nServerAuthType = XDMAuth.XDM_CRED_TYPE_MD5;

        ptProfileInfo.UserName = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        ptProfileInfo.Password = XDB_FB_CLIENT_PWD;
        ptProfileInfo.ServerID = XDB_FB_SERVER_ID[nSlot];
        ptProfileInfo.ServerPwd = XDB_FB_SERVER_PWD;

        ptProfileInfo.ClientNonce = xdbFBMakeNonce();
        ptProfileInfo.ServerNonce = xdbFBMakeNonce();
        ptProfileInfo.ClientNonceFormat = 0;
        ptProfileInfo.ServerNonceFormat = 0;

        ptProfileInfo.ProfileName = XDB_FB_PROFILE_NAME[nSlot];
        ptProfileInfo.PrefConRef = "";

        return ptProfileInfo;
    }

    /**
     * A fresh random nonce as Base64 text, the form the stored nonces are read in.
     */
    private static String xdbFBMakeNonce() {
        byte[] nonce = new byte[XDB_FB_NONCE_LEN];
        new SecureRandom().nextBytes(nonce);
        return new String(Base64.encode(nonce), StandardCharsets.US_ASCII);
    }
}
