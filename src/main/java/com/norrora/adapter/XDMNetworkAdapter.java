/*
 * Fills network connection settings for DM profiles. xdbAdpInitNetProfile writes fixed default
 * access point and proxy values into a profile object. xdbAdpGetProxyData reads the current
 * telephony settings into a new XDMTelephonyAdapter and copies them into the stored connection
 * reference.
 */
package com.norrora.adapter;

import com.norrora.XDMApplication;
import com.norrora.db.XDBInfoConRef;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBSqlQuery;
import com.norrora.tp.XTPAdapter;
import com.sec.android.fota.common.Device;
import com.sec.android.norrora.log.FileLog;

public class XDMNetworkAdapter {

	private static final String DEFAULT_NULL_ADDRESS ="0.0.0.0";
	private static final String DEFAULT_PORT = "8080";
	private static final int PROXY_PORT1 = 0;
	private static final String PROXY_ADDRESS1 = "0.0.0.0";
	private static final String NET_PROFILE_NAME1 = "Production";
	private static final String GPRS_APN1 = "epc.tmobile.com"; 
		
	/**
	 * The argument must be an XDBProfileInfo whose ConRef, NAP and PX objects already exist; only
	 * the listed fields are overwritten.
	 */
	public static void xdbAdpInitNetProfile(Object NVMDMInfo) {
		XDBProfileInfo pProfileInfo = (XDBProfileInfo) NVMDMInfo;
		pProfileInfo.NetworkConnName = "DM Profile";
		pProfileInfo.ConRef.Active = true;
		pProfileInfo.ConRef.NAP.nBearer = 17;
		pProfileInfo.ConRef.NAP.nAddrType = 5;
		pProfileInfo.ConRef.NAP.Addr = GPRS_APN1;
		pProfileInfo.ConRef.PX.nPortNbr = PROXY_PORT1;
		pProfileInfo.ConRef.PX.nAddrType = 1;
		pProfileInfo.ConRef.PX.Addr = PROXY_ADDRESS1;
		pProfileInfo.ConRef.nService = 5;
		pProfileInfo.ConRef.bProxyUse = true;
		pProfileInfo.ConRef.NAP.NetworkProfileName = NET_PROFILE_NAME1;
	}	

	/**
	 * On Wi-Fi-only models the telephony lookup and database update are skipped, and the returned
	 * object holds only what its constructor and the null checks set.
	 */
	public static Object xdbAdpGetProxyData() {
		XDMTelephonyAdapter netInfo = new XDMTelephonyAdapter(XDMApplication.xdmGetContext());
		// napAddr and authInfo are created when null so the copy below can read their fields.
		if (netInfo.napAddr == null) {
			netInfo.napAddr = new XDMTelephonyAdapter.XDMConnectSetting();
		}
		if (netInfo.authInfo == null) {
			netInfo.authInfo = new XDMTelephonyAdapter.XDMAuthInfo();
		}

    	if (!Device.isWifiOnlyModel(XDMApplication.xdmGetContext())) {
		
			XTPAdapter.xtpAdpNetGetProfileData(netInfo);
			XDBInfoConRef conref = XDBProfileAdp.xdbGetConRef();
			try {
				// With no APN, the network table is reset. With an APN and a stored conref, the
				// APN, proxy and PAP credentials are copied and saved. A null conref leaves the
				// database unchanged.
				if (!XDMTelephonyAdapter.xdmAgentAppGetExistApn()) {
					XDBSqlQuery.xdmDbResetNetworkTable();
				} else if (XDMTelephonyAdapter.xdmAgentAppGetExistApn() && conref != null) {
					conref.NAP.NetworkProfileName = netInfo.szAccountName;
					conref.NAP.Addr = netInfo.napAddr.m_szApn;
					conref.PX.Addr = netInfo.napAddr.m_szPrimaryProxyAddr;
					conref.PX.nPortNbr = netInfo.napAddr.nPrimary_proxy_port;
					conref.NAP.Auth.PAP_ID = netInfo.authInfo.szId;
					conref.NAP.Auth.PAP_Secret = netInfo.authInfo.szPasswd;
					XDBProfileAdp.xdbSetConRef(conref);
				}
	        } catch (NullPointerException ex) {
	            // A null reference met during the copy stops it partway; the error is logged and
	            // netInfo is still returned.
	            FileLog.DEBUG.E(ex.toString());
	        }
		}
		
		return netInfo;
	}

}
