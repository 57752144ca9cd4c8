/*
 * Runs the device's policy update as a fixed pipeline over one shared AASAUpdater: an XSPDAdapter
 * checksum check, then verify, copy and apply on the updater. Each failed stage maps to a negative
 * result code and full success maps to 1. The updater is created lazily on first use, and its
 * constructor starts the service binding.
 */
package com.sec.android.norrora.aasa;

import com.norrora.adapter.XSPDAdapter;
import com.norrora.agent.XDMAgent;
import com.sec.android.norrora.log.FileLog;

public class AASAAgent {

	static AASAUpdater aasa = null;

	/**
	 * The service binding that the constructor starts completes later, so an apply made right
	 * after first creation can find no connected service.
	 */
	public static AASAUpdater getAASAUpdater() {
		if (aasa == null)
			aasa = new AASAUpdater();
		return aasa;
	}
	
	public static void Init(){
		if(getAASAUpdater() == null)
			FileLog.DEBUG.I("AASAUpdater Init Fail");
		else
			FileLog.DEBUG.I("AASAUpdater Init Success");
	}
	
	/**
	 * Apply policy
	 */
    public static int ASSAApplyOTAPolicy() {
        int result;
        XSPDAdapter spdadp = new XSPDAdapter();       

        // Stages run in order and stop at the first failure; the copy must come before the apply
        // because the apply reads the policy from the copy's target directory.
        if (spdadp.xspdSEAndroidPolicyMD5ChecksumMatched() != 1) {
                FileLog.DEBUG.I("Fail to match the checksum");
                result = -5;
        } else if (!getAASAUpdater().verifyAASAPolicy()) {
                FileLog.DEBUG.I("Fail to verify Policy");
                result = -3;
        } else if (!getAASAUpdater().copyAASAPolicy()) {
                FileLog.DEBUG.I("Fail to copy Policy");
                result = -4;
        } else {
            // Service codes are mapped to results: 0 becomes 1 and also calls
            // xdmAgentSetSyncMode(0), 1 becomes -2, and 2 becomes -3. Any other code becomes -4,
            // including the -1 that applyAASAPolicy returns when the service is not yet connected.
            switch (getAASAUpdater().applyAASAPolicy()) {
            case 0: /* update success */
                result = 1;
                XDMAgent.xdmAgentSetSyncMode(0);      
                break;
            case 1: /* version failure */
                result = -2;
                break;
            case 2: /* file failure */
                result = -3;
                break;
            case 3:
                result = -4;
                break;
            default:
                FileLog.DEBUG.I("Fail to apply AASA Policy");
                result = -4;
                break;
            }
        }        
        return result;
    }
    
	public static void AASARemoveAASAPolicy(){
	    // The path contains the app data directory, so removeAASAPolicy takes the branch that
	    // deletes the stored firmware file entry as well as the downloaded policy.
	    if (!getAASAUpdater().removeAASAPolicy("data/data/com.norrora/")) {
	            FileLog.DEBUG.I("Fail to remove Policy");
	    } else {
	            FileLog.DEBUG.I("Success Remove Policy");
	    }  		
	}
	
}
