/*
 * Takes a one-time snapshot of SIM state, network type and roaming status from a TelephonyManager.
 * The ServiceState argument is never read.
 */
package com.norrora.adapter;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.norrora.agent.XDMDebug;

/**
 * Telephony 정보를 담는 클래스
***/
public class XDMTelephonyData
{
    public boolean isNetworkRoaming = false;
    public int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    /**
     * The -1 default survives only on instances built directly, since xdmGetInstance overwrites
     * all three fields.
     */
    public int nSimState = -1;

    public static XDMTelephonyData xdmGetInstance(TelephonyManager telephonyManager, ServiceState ss)
    {
        XDMTelephonyData   wstelephony = null;

        // A null manager makes this return null rather than an empty snapshot, so callers must
        // check the result.
        if(null == telephonyManager) {
            XDMDebug.XDM_DEBUG_EXCEPTION("telephonyManager is null, return.");
            return wstelephony;
        }

        wstelephony = new XDMTelephonyData();

        // get SIM state
        wstelephony.nSimState = telephonyManager.getSimState();

        // get the radio technology etc.
        wstelephony.networkType = telephonyManager.getNetworkType();

        // get whether network roaming or not
        wstelephony.isNetworkRoaming = telephonyManager.isNetworkRoaming();

        return wstelephony;
    }

}//XDMTelephonyData
