/*
 * Runs the firmware package download as a state machine driven by posted events and by the FUMO
 * status stored in the database. xfotaDlAgentHdlrStartOMADLAgent is the entry point. Event 42
 * opens a request according to the stored status, and each XEVENT_DL_CONTINUE either receives the
 * pending response or ends the transfer. The start, take-over and progress paths follow one
 * pattern: get the connection status, fetch a content range while data remains, send a GET through
 * the inherited m_HttpDLAdapter, then post CONTINUE, CONNECTFAIL or SENDFAIL.
 */
package com.norrora.dlagent;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBFileAdapter;
import com.norrora.db.XDBFumoAdp;
import com.norrora.eng.core.XDMAbortMsgParam;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDMDefInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.tp.XTPNetRecvTimer;
import com.norrora.tp.XTPNetSendTimer;
import com.sec.android.norrora.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;

/**
 * Relies on the superclass for m_HttpDLAdapter, the connection status, the content range and the
 * buffer reset; constants used without qualification come from the superclass or the implemented
 * interfaces.
 */
public class XFOTADlAgentHandler extends XFOTADlAgent implements XDMDefInterface, XEventInterface, XUIInterface, XDBInterface,
                                                                  XTPInterface, XSPDInterface
{
    public XFOTADlAgentHandler()
    {
    }

    /**
     * Returns 1 when the file store cannot hold the FUMO object plus a 5 MiB margin, otherwise 0.
     * For an object of 10,485,760 bytes the free-size check is asked for 15,728,640 bytes, and any
     * nonzero answer from that check counts as too little space.
     */
    public static int xfotaDlAgentHdlrCheckDeltaPkgSize()
    {
        int nExtraSpace = 5 * 1024 * 1024;
        int nRet = 0;

        int nObjectSize = XDBFumoAdp.xdbGetFUMOObjectSize();
        FileLog.DEBUG.I("FirmwareObjectSize:" + nObjectSize);

        if ((XDBFileAdapter.xdbAdpFileFreeSizeCheck(nObjectSize + nExtraSpace)) != 0)
        {
            FileLog.DEBUG.E("FFS Free Space NOT ENOUGH");
            nRet = 1;
        }

        return nRet;
    }

    /**
     * @brief   Receives the next block of the download and, on success, requests the following one.
     */
    private void xfotaDlAgentHdlrDownloadProgress()
    {
        // Stays empty unless the connection status is nonzero, so a finished transfer passes an
        // empty range on.
        String szContentRange = "";
        int nRc;
        ByteArrayOutputStream pReceiveBuffer   = new ByteArrayOutputStream();

        try
        {
            // An exception here stops the receive timer and becomes return code -14, so it reaches
            // the generic failure branch below instead of leaving this method.
            nRc = m_HttpDLAdapter.xtpAdpHttpReceiveData(pReceiveBuffer, 1);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            nRc = -14;
        }

        // -15 aborts the download with code 242 rather than reporting a receive failure.
        if(nRc == -15)
        {
            XDMAbortMsgParam pAbortParam = XDMMsg.xdmCreateAbortMessage(242, false);
            XDMMsg.xdmSendMessage(XEVENT_DL_ABORT, pAbortParam, null);
        }
        else if(nRc == -18)
        {
            // Return codes -18 and -19 take the same path. The partial firmware file is deleted,
            // the status is set to failed with result code 501, and the device report is posted.
            int nFUMOFileId = XDB.xdbGetFileIdFirmwareData();
            XDBFileAdapter.xdbAdpDeleteFile(nFUMOFileId);
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("501");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
        else if(nRc == -19)
        {
            int nFUMOFileId = XDB.xdbGetFileIdFirmwareData();
            XDBFileAdapter.xdbAdpDeleteFile(nFUMOFileId);
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("501");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
        else if(nRc == -16)
        {
            // -16 deletes the file and fails the same way, but records result code 507.
            int nFUMOFileId = XDB.xdbGetFileIdFirmwareData();
            XDBFileAdapter.xdbAdpDeleteFile(nFUMOFileId);
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("507");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);

        }
        else if(nRc != 0)
        {
            // Any other nonzero code posts XEVENT_DL_RECEIVEFAIL only while the status is not
            // already failed, so a failure recorded earlier gets no second fail event. The early
            // return skips the progress step.
            if(XDBFumoAdp.xdbGetFUMOStatus() != XDL_STATE_DOWNLOAD_IN_FAIL)
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_RECEIVEFAIL, null, null);
            }
            return;
        }
        else
        {
            boolean nDownloadMode;

            // The stored download mode goes both to the range lookup and to the request set-up as
            // its last argument.
            nDownloadMode = XDBFumoAdp.xdbGetFUMODownloadMode();

            if(nDownloadMode)
            {
                FileLog.DEBUG.I("nDownloadMode is TRUE");
            }
            else
            {
                FileLog.DEBUG.I("nDownloadMode is FALSE");
            }

            // Status 0 means nothing is left to fetch and 1 means another block is requested; the
            // step method treats any other value as a failure.
            int nStatus = xfotaDlAgentGetHttpConStatus();

            if(nStatus != 0)
            {
                szContentRange = xfotaDlAgentGetHttpContentRange(nDownloadMode);
            }

            xfotaDlAgentHdlrDownloadProgressFumo(nStatus, nDownloadMode, szContentRange);
        }
    }

    /**
     * Acts on the connection status. 0 closes the download, 1 sends a GET for the next range, and
     * any other value records result code 507 and posts the device report.
     */
    private void xfotaDlAgentHdlrDownloadProgressFumo(int nStatus, boolean nDownloadMode, String szContentRange)
    {
        String szResURL  = "";
        String szHmacData = "";

        FileLog.DEBUG.I("");
        if(nStatus == 0)
        {
            // Completion marks the status complete, posts XEVENT_DL_FINISH and raises the UI
            // completion event without sending any request.
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_COMPLETE);
            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
            XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_IN_COMPLETE);
        }
        else if(nStatus == 1)
        {
            // The empty string is passed in and replaced by the address returned from the FUMO
            // record.
            szResURL = XDBFumoAdp.xdbGetFUMODownloadAddr(szResURL);

            try
            {
                // The two branches differ only in the last flag, which carries the download mode.
                if(nDownloadMode)
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, true);
                }
                else
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, false);
                }
            }
            catch(NullPointerException e)
            {
                // A NullPointerException while preparing the request ends the send timer and posts
                // XEVENT_DL_SENDFAIL, returning before any data is sent.
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);

                return;
            }

            int nRc;
            try
            {
                // Any exception from the send, timeout or otherwise, stops the send timer and
                // becomes -13, which falls into the SENDFAIL branch; only -12 is reported as a
                // connection failure.
                nRc = m_HttpDLAdapter.xtpAdpHttpSendData(null, 0, 1);
            }
            catch(SocketTimeoutException e)
            {
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                nRc = -13;
            }
            catch(Exception e)
            {
                FileLog.DEBUG.printStackTrace(e);

                XTPNetSendTimer.xtpEndTimer();
                nRc = -13;
            }

            // Success posts XEVENT_DL_CONTINUE. Its handler sees the in-progress status and comes
            // back to the receive step, so the download loops block by block until the connection
            // status turns 0.
            if(nRc == 0)
            {
                FileLog.DEBUG.I("XEVENT_DL_CONTINUE");
                XDMMsg.xdmSendMessage(XEVENT_DL_CONTINUE, null, null);
            }
            else if(nRc == -12)
            {
                FileLog.DEBUG.E("XTP_RET_CONNECTION_FAIL");
                XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
            }
            else
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);
            }
        }
        else
        {
            FileLog.DEBUG.E("XDL_STATE_DOWNLOAD_FAILED");

            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("507");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
    }

    /**
     * @brief   Appends received data to the firmware delta file.
     * @param 	nReceiveDataSize  :   size of the data to write
     * @param 	pRecv   :   buffer holding the received data
     * @param 	ObjOut   :   stream of the firmware file
     * @return   :   0 on success, otherwise an error code
     */
    public int xfotaDlAgentHdlrWriteFirmwareObject(int nReceiveDataSize, byte[]pRecv, FileOutputStream ObjOut)
    {
        int nRc = 0;
        int nFileId = XDB.xdbGetFileIdFirmwareData();

        // A size of zero or less writes nothing and returns 0.
        if( nReceiveDataSize > 0 )
        {
            // The current write status flag is handed to the append. It is set true after a
            // successful append, so every later block is appended with true.
            nRc = XDBFileAdapter.xdbAdpAppendDeltaFile( nFileId, ObjOut, pRecv, nReceiveDataSize, XFOTADlAgent.xfotaDlAgentGetWriteStatus() );

            if( nRc == 0 )
            {
                XFOTADlAgent.xfotaDlAgentSetWriteStatus(true);
            }

            // With save index 2, external memory is checked after the write. If it is missing, the
            // method returns 4 even when the append succeeded, and the log lines below are
            // skipped.
            if(XFOTADlAgent.xfotaDlAgentGetFileSaveIndex() == 2)
            {
                if(XDMTargetAdapter.xdmGetExternalMemoryAvailable() == false)
                {
                    return 4;
                }
            }

            if( nRc == 0 )
            {
                FileLog.DEBUG.I( "FFS WRITE OK. dataSize = " + nReceiveDataSize );
            }
            else
            {
                FileLog.DEBUG.E( "FFS WRITE FAILED" );
            }
        }

        // Returns 0, the append's nonzero code, or 4 from the external memory check.
        return nRc;
    }

    /**
     * @brief   Starts the firmware download.
     */
    private void xfotaDlAgentHdlrDownloadStart()
    {
        int nStatus;
        String szContentRange = "";

        FileLog.DEBUG.I("");

        boolean nDownloadMode = XDBFumoAdp.xdbGetFUMODownloadMode();

        nStatus = xfotaDlAgentGetHttpConStatus();

        // The range is fetched only when data remains, as in the progress path.
        if(nStatus != 0)
        {
            szContentRange = xfotaDlAgentGetHttpContentRange(nDownloadMode);
        }

        xfotaDlAgentHdlrDownloadStartFumo(nStatus, nDownloadMode, szContentRange);
    }

    /**
     * Handles the status the same way as the progress step, except that the send catches only
     * SocketTimeoutException, turning it into -13. After any send outcome the status is set to in
     * progress.
     */
    private void xfotaDlAgentHdlrDownloadStartFumo(int nStatus, boolean nDownloadMode, String szContentRange)
    {
        String szResURL  = "";
        String szHmacData = "";

        FileLog.DEBUG.I("");
        if(nStatus == 0)
        {
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_COMPLETE);
            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
            XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_IN_COMPLETE);
       }
        else if(nStatus == 1)
        {
            szResURL = XDBFumoAdp.xdbGetFUMODownloadAddr(szResURL);
            try
            {
                if(nDownloadMode)
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, true);
                }
                else
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, false);
                }
            }
            catch(NullPointerException e)
            {
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);

                return;
            }

            int nRc;
            try
            {
                nRc = m_HttpDLAdapter.xtpAdpHttpSendData(null, 0, 1);
            }
            catch(SocketTimeoutException e)
            {
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                nRc = -13;
            }

             if(nRc == 0)
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_CONTINUE, null, null);
            }
            else if(nRc == -12)
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
            }
            else
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);
            }
            // The status is written on success and on failure alike, so a later continue event is
            // dispatched to the receive step.
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_PROGRESS);
        }
        else
        {
            FileLog.DEBUG.E("XDL_STATE_DOWNLOAD_FAILED");
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("507");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
    }

    /**
     * Resumes a download whose stored status is in progress or complete, using the same status and
     * range lookup as the start path. szContentRange stays null when the status is 0, and the
     * completion branch does not read it.
     */
    private void xfotaDlAgentHdlrDownloadTakeOver()
    {
        int nStatus;
        String szContentRange = null;
        boolean bDownloadMode = XDBFumoAdp.xdbGetFUMODownloadMode();
        FileLog.DEBUG.I("nDownloadMode = " + String.valueOf(bDownloadMode));

        int nOrgStatus = XDBFumoAdp.xdbGetFUMOStatus();
        FileLog.DEBUG.I("fumo org status = " + nOrgStatus);

        nStatus = xfotaDlAgentGetHttpConStatus();

        if(nStatus != 0)
        {
            szContentRange = xfotaDlAgentGetHttpContentRange(bDownloadMode);
        }

        xfotaDlAgentHdlrDownloadTakeOverFumo(nStatus, bDownloadMode, szContentRange);

        return;
    }


    /**
     * Works like the start step, but picks the send call by the stored FUMO status and also
     * catches general exceptions from the send.
     */
    private void xfotaDlAgentHdlrDownloadTakeOverFumo(int nStatus, boolean nDownloadMode, String szContentRange)
    {
        String szResURL  = "";
        String szHmacData = "";

        int nOrgStatus = XDBFumoAdp.xdbGetFUMOStatus();
        FileLog.DEBUG.I("fumo org status = " + nOrgStatus);

        if(nStatus == 0)
        {
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_COMPLETE);
            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
            XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_IN_COMPLETE);
        }
        else if(nStatus == 1)
        {
            int nFUMOStatus = XDBFumoAdp.xdbGetFUMOStatus();
            szResURL = XDBFumoAdp.xdbGetFUMODownloadAddr(szResURL);
            try
            {
                if(nDownloadMode)
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, true);
                }
                else
                {
                    m_HttpDLAdapter.xtpAdpSetHttpObj(szResURL, szHmacData, szContentRange, "GET", 1, false);
                }
            }
            catch(NullPointerException e)
            {
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);

                return;
            }

            int nRc;
            try
            {
                // Status 200 or in progress uses xtpAdpHttpSendData, as the other paths do; any
                // other stored status uses xtpAdpSendData.
                if(nFUMOStatus == 200 || nFUMOStatus == XDL_STATE_DOWNLOAD_IN_PROGRESS)
                {
                    nRc = m_HttpDLAdapter.xtpAdpHttpSendData(null, 0, 1);
                }
                else
                {
                    nRc = m_HttpDLAdapter.xtpAdpSendData(null, 0, 1);
                }
            }
            catch(SocketTimeoutException e)
            {
                FileLog.DEBUG.E(e.toString());

                XTPNetSendTimer.xtpEndTimer();
                nRc = -13;
            }
            catch(Exception e)
            {
                FileLog.DEBUG.printStackTrace(e);

                XTPNetSendTimer.xtpEndTimer();
                nRc = -13;
            }

            if(nRc == 0)
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_CONTINUE, null, null);
            }
            else if(nRc == -12)
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
            }
            else
            {
                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);
            }
            // Whatever the send outcome, the status becomes in progress, so the next continue
            // event goes through the progress step even for a download resumed from complete.
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_PROGRESS);
        }
        else
        {
            FileLog.DEBUG.E("XDL_STATE_DOWNLOAD_FAILED");
            XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_IN_FAIL);
            XDBFumoAdp.xdbSetFUMOResultCode("507");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
    }

    /**
     * @brief   Receives the last response and finishes the download.
     */
    private void xfotaDlAgentHdlrDownloadComplete()
    {
        int nRc;
        FileLog.DEBUG.I("");

        ByteArrayOutputStream pReceiveBuffer   = new ByteArrayOutputStream();

        try
        {
            // Reads with xtpAdpReceiveData, not the HTTP receive used for blocks.
            nRc = m_HttpDLAdapter.xtpAdpReceiveData(pReceiveBuffer, 1);
        }
        catch(Exception e)
        {
            // A -14 from an exception reaches the RECEIVEFAIL branch. Unlike the progress step,
            // that event is posted whatever the stored status is.
            FileLog.DEBUG.E(e.toString());
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            nRc = -14;
        }

        if(nRc == -15)
        {
            XDMAbortMsgParam pAbortParam = XDMMsg.xdmCreateAbortMessage(242, false);
            XDMMsg.xdmSendMessage(XEVENT_DL_ABORT, pAbortParam, null);
        }
        else if(nRc != 0)
        {
            XDMMsg.xdmSendMessage(XEVENT_DL_RECEIVEFAIL, null, null);
        }
        else
        {
            xfotaDlAgentHdlrDownloadCompleteFumo();
        }
    }

    /**
     * Reached only after the final response was received without error, with the status complete
     * or failed.
     */
    private void xfotaDlAgentHdlrDownloadCompleteFumo()
    {
        int nAgentStatus = XDBFumoAdp.xdbGetFUMOStatus();
        FileLog.DEBUG.I("nAgentStatus = " + nAgentStatus);

        // A failed download still posts XEVENT_DL_FINISH, then moves to status 241 and sends the
        // device report.
        if(nAgentStatus == XDL_STATE_DOWNLOAD_IN_FAIL)
        {
            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
            XDBFumoAdp.xdbSetFUMOStatus(241);
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
        }
        else
        {
            // Otherwise the download mode is set true before the finish event and the UI
            // completion event.
            XDBFumoAdp.xdbSetFUMODownloadMode(true);
            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
            XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_IN_COMPLETE);
        }
    }

    /**
     * Dispatches on the event and on the FUMO status, which is read once at the start, so a status
     * written by a handler takes effect only on the next event. Event 42 opens a request and
     * XEVENT_DL_CONTINUE handles the previous one's response; other events and unlisted statuses
     * only reset the buffer.
     */
    public void xfotaDlAgentHdlrStartOMADLAgent(int nEvent)
    {
        String szResponsURL = "";
        String szHmacData = "";
        String szContentRange = "";
        int nRc = 0;
        int nDLStatus = XDBFumoAdp.xdbGetFUMOStatus();

        FileLog.DEBUG.I("nEvent [" + nEvent + "] nAgentStatus[" + nDLStatus + "]");
        switch(nEvent)
        {
            case 42:
                switch(nDLStatus)
                {
                    case XDL_STATE_IDLE_START:
                        {
                            // In the idle start state the first request goes to server URL 1 with
                            // download mode false, through xtpAdpSendData. The status is not
                            // changed, so its continue event lands in the idle start case below.
                            szResponsURL = XDB.xdbGetServerUrl(1);
                            try
                            {
                                m_HttpDLAdapter.xtpAdpSetHttpObj(szResponsURL, szHmacData, szContentRange, "GET", 1, false);
                            }
                            catch(NullPointerException e)
                            {
                                FileLog.DEBUG.E(e.toString());

                                XTPNetSendTimer.xtpEndTimer();
                                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);

                                // This early return is the only path in this method that skips
                                // xfotaDlAgentInitBuffer at the end.
                                return;
                            }

                            try
                            {
                                nRc = m_HttpDLAdapter.xtpAdpSendData(null, 0, 1);
                            }
                            catch(SocketTimeoutException e)
                            {
                                FileLog.DEBUG.E(e.toString());

                                XTPNetSendTimer.xtpEndTimer();
                                // A timeout becomes -13 and is reported as XEVENT_DL_SENDFAIL.
                                nRc = -13;
                            }

                            if(nRc == 0)
                            {
                                XDMMsg.xdmSendMessage(XEVENT_DL_CONTINUE, null, null);
                            }
                            else if(nRc == -12)
                            {
                                XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
                            }
                            else
                            {
                                XDMMsg.xdmSendMessage(XEVENT_DL_SENDFAIL, null, null);
                            }
                        }
                        break;

                    case XDL_STATE_DOWNLOAD_IN_PROGRESS:
                    case XDL_STATE_DOWNLOAD_COMPLETE:
                        // In progress and complete both resume through the take-over path, which
                        // chooses its send call by the stored status.
                        xfotaDlAgentHdlrDownloadTakeOver();
                        break;

                    case 200:
                        // Status 200 starts a fresh download through the start path.
                        xfotaDlAgentHdlrDownloadStart();
                        break;

                    default:
                        break;
                }
                break;

            case XEVENT_DL_CONTINUE:
                FileLog.DEBUG.I("XEVENT_DL_CONTINUE");
                switch(nDLStatus)
                {
                    case XDL_STATE_IDLE_START:
                        FileLog.DEBUG.I("XDL_STATE_IDLE_START");
                        // The package URL the server named needs no descriptor: the first GET ends
                        // here and the download goes on as at status 200 (DM connect), through the
                        // memory check (UI 120) to a new connection that writes the package file.
                        XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);
                        XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_DOWNLOAD_DESCRIPTOR);
                        XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_YES_NO);
                        break;

                    case XDL_STATE_DOWNLOAD_IN_PROGRESS:
                        FileLog.DEBUG.I("XDL_STATE_DOWNLOAD_IN_PROGRESS");
                        // In progress receives the next block and requests the following one.
                        xfotaDlAgentHdlrDownloadProgress();
                        break;

                    case XDL_STATE_DOWNLOAD_COMPLETE:
                        FileLog.DEBUG.I("XDL_STATE_DOWNLOAD_COMPLETE");
                        // Complete and failed both go to the completion step, which receives the
                        // final response and then branches on the stored status.
                        xfotaDlAgentHdlrDownloadComplete();
                        break;

                    case XDL_STATE_DOWNLOAD_IN_FAIL:
                        FileLog.DEBUG.I("XDL_STATE_DOWNLOAD_IN_FAIL");
                        xfotaDlAgentHdlrDownloadComplete();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Runs after every handled or ignored event, whatever the handler posted.
        xfotaDlAgentInitBuffer();

        return;
    }
}
