/*
 * Records the outcome of download steps by storing a FUMO status and result code through
 * XDBFumoAdp, then posting an event through XDMMsg. The memory check either queues the connect
 * event or sends a device report. Both completion methods apply a policy, map its return value to
 * a result code, send a device report and then remove the policy. All methods are static and share
 * only the state persisted through XDBFumoAdp.
 */
package com.norrora.dlagent;

import com.norrora.db.XDBFumoAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.spd.XSPDAgent;
import com.sec.android.fota.common.Log;
import com.sec.android.norrora.aasa.AASAAgent;
import com.sec.android.norrora.log.FileLog;

public class XFOTADl implements XEventInterface, XDLInterface, XSPDInterface {

    public static void xfotaDownloadMemoryCheck(int nDeltaDownState)
    {
        FileLog.DEBUG.I("");

        int nRet = XFOTADlAgentHandler.xfotaDlAgentHdlrCheckDeltaPkgSize();
        // A return of 1 also stores code 501 before the shared failure branch below. Any other
        // nonzero value stores status 20 and reports, but leaves the result code unchanged.
        if(nRet == 1)
        {
            FileLog.DEBUG.I("FFS memory Insufficient");
            //update result
            XDBFumoAdp.xdbSetFUMOResultCode("501");
        }

        if(nRet != 0)
        {
            XDBFumoAdp.xdbSetFUMOStatus(20);
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
        else
        {
            // Only a zero result sends the connect event instead of a device report.
            XDMMsg.xdmSendMessage(XEVENT_DL_CONNECT, null, null);
        }
    }

    public static boolean xfotaDownloadComplete()
    {
        FileLog.DEBUG.I("");

        {
            {
                int nRet = XSPDAgent.xspdApplySPotaPolicy();

                // 1 means the policy was applied; negative values map to specific failure result codes
                if (nRet == 1) {
                    XDBFumoAdp.xdbSetFUMOStatus(100);
                    XDBFumoAdp.xdbSetFUMOResultCode("200");
                } else {
                    XDBFumoAdp.xdbSetFUMOStatus(80);
                    // For example, a return of -3 stores status 80 with code 505. Zero, positive
                    // values other than 1, and values below -5 all fall through to 600.
                    if(nRet == -1)
                        XDBFumoAdp.xdbSetFUMOResultCode("503");
                    else if(nRet == -2)
                        XDBFumoAdp.xdbSetFUMOResultCode("504");
                    else if(nRet == -3)
                        XDBFumoAdp.xdbSetFUMOResultCode("505");
                    else if(nRet == -4)
                        XDBFumoAdp.xdbSetFUMOResultCode("506");
                    else if(nRet == -5)
                        XDBFumoAdp.xdbSetFUMOResultCode("511");
                    else
                        XDBFumoAdp.xdbSetFUMOResultCode("600");
                }

                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                // The policy is removed after the report is sent, on success and failure alike,
                // and the method returns true in every case.
                XSPDAgent.xspdRemoveSPotaPolicy();
                return true;
            }
        }
    }

    public static boolean xfotaAASADownloadComplete()
    {
        Log.I("");

        // Uses the same status and result-code mapping as xfotaDownloadComplete, but applies the
        // AASA policy and logs through Log instead of FileLog.
        int nRet = AASAAgent.ASSAApplyOTAPolicy();

        if (nRet == 1) {
            XDBFumoAdp.xdbSetFUMOStatus(100);
            XDBFumoAdp.xdbSetFUMOResultCode("200");
        } else {
            XDBFumoAdp.xdbSetFUMOStatus(80);
            if(nRet == -1)
                XDBFumoAdp.xdbSetFUMOResultCode("503");
            else if(nRet == -2)
                XDBFumoAdp.xdbSetFUMOResultCode("504");
            else if(nRet == -3)
                XDBFumoAdp.xdbSetFUMOResultCode("505");
            else if(nRet == -4)
                XDBFumoAdp.xdbSetFUMOResultCode("506");
            else if(nRet == -5)
                XDBFumoAdp.xdbSetFUMOResultCode("511");
            else
                XDBFumoAdp.xdbSetFUMOResultCode("600");
        }

        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        // Removal follows the report whatever the result, and true is returned unconditionally.
        AASAAgent.AASARemoveAASAPolicy();
        return true;
    }

}
