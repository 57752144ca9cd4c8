/*
 * Runs a single background message loop that drives the device-management (DM) session and the
 * firmware-package download (DL) session as a state machine keyed by the numeric type of each
 * queued message item. The constructor starts a thread whose run method publishes the static
 * handler g_hDmTask, and each message then goes through xdmAgentTaskHandler, which acts on one
 * event and usually queues the next one through XDMMsg, so a session moves forward one message at
 * a time. Static flags shared with the rest of the app record whether the agents were built,
 * whether the database was set up and whether DM initialisation finished. Any Thread.sleep inside
 * a case blocks this one loop, so later messages wait until that case returns.
 */
package com.norrora.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.XDMService;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMInitAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBAgentAdp;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSessionSaveInfo;
import com.norrora.db.XDBSpdAdp;
import com.norrora.dlagent.XFOTADlAgent;
import com.norrora.dlagent.XFOTADlAgentHandler;
import com.norrora.eng.core.XDMAbortMsgParam;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.eng.core.XDMUic;
import com.norrora.eng.core.XDMUicOption;
import com.norrora.eng.core.XDMUicResult;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTI;
import com.norrora.noti.XNOTIAdapter;
import com.norrora.noti.XNOTIHandler;
import com.norrora.noti.XNOTIMessage;
import com.norrora.tp.XTPAdapter;
import com.norrora.tp.XTPNetConnectTimer;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.norrora.log.FileLog;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

/**
 * Implements the event and UI interfaces so that their constants, such as XEVENT_DM_CONNECT and
 * XUI_DM_FINISH, can be used here without a prefix. Runnable supplies the looper thread that every
 * case of xdmAgentTaskHandler runs on.
 */
public class XDMTask implements Runnable, XDMInterface, XEventInterface, XTPInterface, XUIInterface, XDLInterface, XSPDInterface
{
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  Variable
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static Handler g_hDmTask = null;

    /**
     * Set once the DM and DL agents exist. While it is true, constructing another XDMTask starts
     * no thread, and xdmAgentTaskInit builds nothing.
     */
    public static boolean g_IsSyncTaskInit = false;
    /**
     * Becomes true only at the end of a successful DM-init case. The connect case checks it before
     * it touches any agent.
     */
    public static boolean g_IsDMInitialized = false;
    /**
     * Records that XDB.xdbDMffs_Init finished without a NullPointerException. The DM-init case
     * uses it so that the database is set up only once, while a failed attempt is tried again on
     * the next init message.
     */
    private static boolean m_bDBInit = false;

    /**
     * Stays null until xdmAgentTaskInit runs from the case logged as XEVENT_OS_INITIALIZED. Any DM
     * or DL case that dereferences these agents needs that case to have run first on this task.
     */
    public XDMAgent m_DmAgent = null;
    public XFOTADlAgent m_DlAgent = null;

    /**
     * The thread begins in run, so g_hDmTask stays null until that thread reaches it, and code
     * that posts to the handler must wait until then. An instance built after g_IsSyncTaskInit is
     * true starts no loop at all.
     */
    public XDMTask()
    {
        if(g_IsSyncTaskInit == false)
        {
            Thread t = new Thread(this);
            t.start();
        }
    }

    /**
     * Static nested class that holds the task only through a WeakReference, so the handler keeps
     * no implicit reference to the outer XDMTask.
     */
    static class DmTaskHandler extends Handler
    {
        private final WeakReference<XDMTask> mDmTask;

        public DmTaskHandler(XDMTask task)
        {
            mDmTask = new WeakReference<XDMTask>(task);
        }

        /**
         * When the referenced task has been garbage-collected, get returns null and the message is
         * dropped without any processing.
         */
        public void handleMessage(Message msg)
        {
            XDMTask task = mDmTask.get();
            if (task != null)
                task.handleMessage(msg);
        }
    }

    /**
     * Looper.prepare must come before the Handler is constructed, because the no-argument Handler
     * constructor binds to the calling thread's looper. Looper.loop then blocks for the life of
     * the thread and dispatches each queued message to DmTaskHandler.
     */
    public void run()
    {
        Looper.prepare();

        g_hDmTask = new DmTaskHandler(this);

        Looper.loop();
    }

    /**
     * Catches only the InterruptedException thrown by the sleeps in the retry and init cases. Any
     * other exception thrown by a case propagates out of the looper thread.
     */
    private void handleMessage(Message msg)
    {
        try
        {
            xdmAgentTaskHandler(msg);
        }
        catch(InterruptedException ie)
        {
            FileLog.DEBUG.printStackTrace(ie);
        }
    }

    /**
     * Returns true, and sets m_bDBInit, only when the device ID checks out and XDB.xdbDMffs_Init
     * completes. An invalid device ID, or a NullPointerException during setup, returns false and
     * leaves m_bDBInit false, so a later init message can try again.
     */
    public static boolean xdmAgentTaskDBInit()
    {
        boolean bRtn = false;

        if(XDMDevinfAdapter.xdmDevAdpVerifyDeviceID())
        {
            try
            {
                XDB.xdbDMffs_Init();

                bRtn = true;
                m_bDBInit = true;
            }
            catch (NullPointerException e)
            {
                FileLog.DEBUG.E(e.toString());
            }
        }
        else
        {
            FileLog.DEBUG.E("DB Init Fail!!");
        }

        return bRtn;
    }

    /**
     * Builds each agent together with its own handler, then gives each handler the HTTP adapter
     * owned by its agent. The adapter assignment has to follow the handler construction, because
     * it writes into the handler objects that were just created.
     */
    public void xdmAgentTaskInit()
    {
        if(g_IsSyncTaskInit == false)
        {
            m_DmAgent = new XDMAgent();
            m_DmAgent.m_AgentHandler = new XDMAgentHandler();
            m_DlAgent = new XFOTADlAgent();
            m_DlAgent.m_DlAgentHandler = new XFOTADlAgentHandler();

            m_DmAgent.m_AgentHandler.m_HttpDMAdapter = m_DmAgent.m_HttpDMAdapter;
            m_DlAgent.m_DlAgentHandler.m_HttpDLAdapter = m_DlAgent.m_HttpDLAdapter;

            // Set last, so the constructor and later calls skip both the agent construction and
            // the thread start.
            g_IsSyncTaskInit = true;
        }
    }
    
    /**
     * Accessors for g_IsDMInitialized. The setter lets code outside this class clear or force the
     * flag that gates the connect case.
     */
    public static boolean xdmAgentTaskGetDmInitStatus()
    {
        return g_IsDMInitialized;
    }

    public static void xdmAgentTaskSetDmInitStatus(boolean bInitState)
    {
        g_IsDMInitialized = bInitState;
    }

    /**
     * Dispatches on the type of the XDMMsg.XDMMsgItem carried in msg.obj. It returns true only
     * when msg.obj is null. For every handled item it returns false, including the abort cases
     * that return early because their param is null.
     */
    public boolean xdmAgentTaskHandler(Message msg) throws InterruptedException
    {
        boolean bRtn = true;

        // The UI mode is turned into the string "0" or "1". That string is the first argument of
        // the XDMSetEvent calls that report connect failure, sync error and finish; for example, a
        // UI mode of 1 gives "1", and any other mode gives "0".
        String szState = "0";

        if(XUIAdapter.xuiAdpGetUiMode() == 1)
            szState = "1";

        if(msg.obj != null)
        {
            XDMMsg.XDMMsgItem msgItem = (XDMMsg.XDMMsgItem)msg.obj;

            bRtn = false;

            switch (msgItem.type)
            {
                // Resets the transport retry count and sets sync mode to 0 before it builds the
                // agents, and then queues XEVENT_DM_INIT to continue start-up.
                case 0:                                                                 // #0
                    FileLog.DEBUG.I("XEVENT_OS_INITIALIZED");

                    XDMAgent.xdmAgentTpSetRetryCount(0);
                    XDMAgent.xdmAgentSetSyncMode(0);
                    xdmAgentTaskInit();
                    XDMMsg.xdmSendMessage(XEVENT_DM_INIT, null, null);
                    break;

                case 1:                                                                 // #1
                    FileLog.DEBUG.I("XEVENT_DM_INIT");

                    // A network status of -1 ends the case after clearing
                    // XDMApplication.g_bIsInitializing. Neither DM initialisation nor
                    // xdmExecResumeCase runs, and g_IsDMInitialized stays false.
                    if(XDMInitAdapter.xdmInitAdpGetNetStatus() == -1)
                    {
                        //does not call xdmExecResumeCase() 'coz network is not ready...
                        FileLog.DEBUG.E("Network Status is not ready. DM Not Initialized");
                        XDMApplication.g_bIsInitializing = false;
                        break;
                    }

                    // Runs only on the first successful pass; once g_IsDMInitialized is true, a
                    // repeated init message does nothing here.
                    if(g_IsDMInitialized == false)
                    {
                        boolean bRet = true;

                        // The database step is skipped when an earlier message already set it up.
                        // If it fails, the initializing flag is cleared and DM stays
                        // uninitialised.
                        if(m_bDBInit == false)
                            bRet = xdmAgentTaskDBInit();

                        if(bRet == false)
                        {
                            XDMApplication.g_bIsInitializing = false;
                            break;
                        }

                        int nNotibar = XDMApplication.xdmGetNotibarState();

                        XUINotificationManager.xuiSetIndicator(nNotibar);

                        XDMInitAdapter.xdmInitAdpEXTInit();
                        FileLog.DEBUG.I("XEVENT_DM_INIT : Initialized");

                        // The initialised flag is set before the initializing flag is cleared and
                        // before the resume step, so anything the resume case triggers sees DM as
                        // ready.
                        g_IsDMInitialized = true;

                        XDMApplication.g_bIsInitializing = false;

                        // Blocks the loop thread for 3 seconds before the stored resume case runs.
                        // Messages queued in the meantime are handled only after this case
                        // returns.
                        Thread.sleep(3000);

                        XDMBroadcastReceiver.xdmExecResumeCase(XDMBroadcastReceiver.xdmGetResumeCase());
                    }
                    break;

                // Requires DM initialisation; otherwise it only raises XUI_DM_NOT_INIT. Clearing
                // the wait-for-Wi-Fi flag comes first, because a connect attempt is now under way.
                case 10:                                                                //#10
                    FileLog.DEBUG.I("XEVENT_DM_CONNECT");

                    if(g_IsDMInitialized)
                    {
                        int nRet;

                        XDB.xdbSetWaitWifiFlag(false);

                        boolean rc;

                        // A false download-agent status takes the DM path. A true status takes the
                        // download path, where a FUMO status of 200 asks the user through
                        // XUI_DL_DOWNLOAD_YES_NO, and any other FUMO status queues
                        // XEVENT_DL_CONNECT.
                        rc = XFOTADlAgent.xfotaDlAgentIsStatus();
                        FileLog.DEBUG.I("xfotaDlAgentIsStatus :" + rc);

                        if(rc == false)
                        {
                            // Unless the protocol was marked as changed, the server URL, address,
                            // port and protocol are reset from the *_Org fields of the stored
                            // profile. When there is no stored profile, a fresh XDBProfileInfo
                            // supplies them.
                            if(XDBProfileAdp.xdbGetChangedProtocol() == true)
                            {
                                FileLog.DEBUG.I("XEVENT_DM_CONNECT : Changed Protocol");
                            }
                            else
                            {
                                XDBProfileInfo pNvInfo = XDBProfileAdp.xdbGetProfileInfo();

                                if(pNvInfo == null)
                                    pNvInfo = new XDBProfileInfo();

                                XDBProfileAdp.xdbSetServerUrl(pNvInfo.ServerUrl_Org);
                                XDBProfileAdp.xdbSetServerAddress(pNvInfo.ServerIP_Org);
                                XDBProfileAdp.xdbSetServerPort(pNvInfo.ServerPort_Org);
                                XDBProfileAdp.xdbSetServerProtocol(pNvInfo.Protocol_Org);
                            }

                            // Transport index 0 is the DM channel, the same index that
                            // xdmAgentDmCloseConnection closes. A result of 0 moves on to
                            // XEVENT_DM_TCPIP_OPEN, and any other result queues
                            // XEVENT_DM_CONNECTFAIL.
                            nRet = m_DmAgent.xdmAgentTpInit(0);

                            if(nRet != 0)
                            {
                                FileLog.DEBUG.E("xdmAgentTpInit fail!!");
                                XDMMsg.xdmSendMessage(XEVENT_DM_CONNECTFAIL, null, null);
                            }
                            else
                            {
                                XDMMsg.xdmSendMessage(XEVENT_DM_TCPIP_OPEN, null, null);
                            }
                        }
                        else
                        {
                            int nFumoStatus = XDBFumoAdp.xdbGetFUMOStatus();
                            FileLog.DEBUG.I("nFumoStatus : " + nFumoStatus);

                            if(nFumoStatus == 200)
                            {
                                XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_YES_NO);
                            }
                            else
                            {
                                XDMMsg.xdmSendMessage(XEVENT_DL_CONNECT, null, null);
                            }
                        }
                    }
                    else
                    {
                        FileLog.DEBUG.I("XUI_DM_NOT_INIT");
                        XDMEvent.XDMSetEvent(null, XUI_DM_NOT_INIT);
                    }
                    break;

                // The three DM failure types share one path: close the DM connection, and then
                // either retry or give up.
                case 11:                                                                // #11
                case 16:                                                                // #16
                case 17:                                                                // #17
                    FileLog.DEBUG.I("XEVENT_DM_CONNECTFAIL/SENDFAIL/RECEIVEFAIL");

                    xdmAgentDmCloseConnection();
                    // When a retry is still allowed, the thread sleeps 3.5 seconds and then queues
                    // XEVENT_DM_CONNECT again. Other messages stay queued during that sleep.
                    boolean bRc = m_DmAgent.xdmAgentTpCheckRetry();
                    if(bRc == true)
                    {
                        Thread.sleep(3500);
                        XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                    }
                    else
                    {
                        // Giving up restores the backup server URL if the protocol was changed,
                        // clears the HTTP cookies, and resets both sync mode and retry count to 0,
                        // so the next session starts from a clean state.
                        if(XDBProfileAdp.xdbGetChangedProtocol() == true)
                            XDB.xdbSetBackUpServerUrl();

                        XTPAdapter.xtpAdpHttpCookieClear();

                        XDMAgent.xdmAgentSetSyncMode(0);
                        XDMAgent.xdmAgentTpSetRetryCount(0);

                        String szServiceType = XDBSpdAdp.xdbGetServiceType();

                        // The service type decides what follows. For example, "SPD+AASA" reports
                        // the failure, narrows the type to "AASA" and reconnects at once, and the
                        // break skips the resume status and the service stop. If that second
                        // attempt also fails, the "AASA" branch clears the type without raising a
                        // UI event and falls through to them.
                        if("SPD+AASA".compareTo(szServiceType) == 0)
                        {
                            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);

                            XDBSpdAdp.xdbSetServiceType("AASA");

                            XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                            break;
                        }
                        else if("SPD".compareTo(szServiceType) == 0)
                        {
                            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);
                            XDBSpdAdp.xdbSetServiceType("");
                        }
                        else if("AASA".compareTo(szServiceType) == 0)
                        {
                            XDBSpdAdp.xdbSetServiceType("");
                        }

                        // Resume status 1 is set on every give-up path except the "SPD+AASA" one.
                        // The service is stopped only when XDMService reports that it was started.
                        XDMApplication.g_nResumeStatus = 1;
                        if(XDMService.bServiceStarted)
                        {
                            FileLog.DEBUG.E("SPD SERVICE Stop!!");
                            XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
                        }
                    }
                    break;

                case 12:                                                                //#12
                    FileLog.DEBUG.I("XEVENT_DM_START");

                    // Sync mode 1 is set before the agent handler continues the session with event
                    // 12. The DM close and give-up paths, and DL connect failure, set it back to
                    // 0.
                    XDMAgent.xdmAgentSetSyncMode(1);
                    m_DmAgent.m_AgentHandler.xdmAgentHdlrContinueSession(12, null);
                    break;

                case 13:                                                                //#13
                    FileLog.DEBUG.I("XEVENT_DM_CONTINUE");

                    m_DmAgent.m_AgentHandler.xdmAgentHdlrContinueSession(13, null);
                    break;

                case 14:                                                                //#14
                    int abortCode;
                    FileLog.DEBUG.I("XEVENT_DM_ABORT");

                    // An abort with no param returns false at once, so none of the cleanup below
                    // runs. The param's inner object is then cast to XDMAbortMsgParam, and its
                    // code is logged in hexadecimal.
                    if(msgItem.param == null)
                    {
                        FileLog.DEBUG.E("param is null");
                        return false;
                    }

                    XDMAbortMsgParam pAbortParam = (XDMAbortMsgParam)msgItem.param.param;
                    FileLog.DEBUG.I("pAbortParam.abortCode:" + Integer.toHexString(pAbortParam.abortCode));

                    // Both branches close the agent and the DM connection. Abort code 242
                    // additionally resets a DM agent type of 1 to 0 and clears the FUMO status.
                    if(pAbortParam.abortCode == 242)
                    {
                        FileLog.DEBUG.I("XEVENT_ABORT_HTTP_ERROR, not implement...");

                        XDMAgentHandler.xdmAgentClose();
                        xdmAgentDmCloseConnection();

                        if(XDBAgentAdp.xdbGetDmAgentType() == 1)
                        {
                            XDBAgentAdp.xdbSetDmAgentType(0);
                            XDBFumoAdp.xdbSetFUMOStatus(0);
                        }
                    }
                    else
                    {
                        FileLog.DEBUG.I("XEVENT_ABORT_HTTP_ERROR : ELSE");

                        XDMAgentHandler.xdmAgentClose();
                        xdmAgentDmCloseConnection();
                    }

                    // This cleanup runs for every abort code. It resets the FUMO status to 0
                    // whatever the branch above did, and the service-type handling then mirrors
                    // the connect-failure case, but it reports XUI_DM_SYNC_ERROR instead.
                    if(XDBProfileAdp.xdbGetChangedProtocol() == true)
                        XDB.xdbSetBackUpServerUrl();

                    XTPAdapter.xtpAdpHttpCookieClear();
                    XDBFumoAdp.xdbSetFUMOStatus(0);

                    XDMAgent.xdmAgentTpSetRetryCount(0);

                    String szServiceType = XDBSpdAdp.xdbGetServiceType();

                    if("SPD+AASA".compareTo(szServiceType) == 0)
                    {
                        abortCode = pAbortParam.abortCode;
                        XDMEvent.XDMSetEvent(szState, XUI_DM_SYNC_ERROR);

                        XDBSpdAdp.xdbSetServiceType("AASA");

                        XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                        break;
                    }
                    else if("SPD".compareTo(szServiceType) == 0)
                    {
                        abortCode = pAbortParam.abortCode;
                        XDMEvent.XDMSetEvent(szState, XUI_DM_SYNC_ERROR);
                        XDBSpdAdp.xdbSetServiceType("");
                    }
                    else if("AASA".compareTo(szServiceType) == 0)
                    {
                        XDBSpdAdp.xdbSetServiceType("");
                    }

                    // After the session ends, the session status is cleared so that queued
                    // notifications can be handled. Push registration restarts when there is no
                    // stored push registration ID or the device-update value is anything other
                    // than 1.
                    XNOTIAdapter.xnotiPushAdpClearSessionStatus();
                    XNOTIAdapter.xnotiPushAdpHandleNotiQueue();

                    if(TextUtils.isEmpty(XDBSpdAdp.xdbGetSpdPushRegId()) || XDBSpdAdp.xdbGetSpdDeviceUpdate() != 1)
                        XDMBroadcastReceiver.callPushRegisterStart();

                    if(XDMService.bServiceStarted)
                    {
                        FileLog.DEBUG.E("SPD SERVICE Stop!!");
                        XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
                    }
                    break;

                case 15:                                                                // #15
                    // The DM connection is closed before the handler receives event 15, so the
                    // handler finishes the session with the transport already shut.
                    FileLog.DEBUG.I("XEVENT_DM_FINISH");

                    xdmAgentDmCloseConnection();
                    m_DmAgent.m_AgentHandler.xdmAgentHdlrContinueSession(15, null);

                    if(XDBProfileAdp.xdbGetChangedProtocol() == true)
                        XDB.xdbSetBackUpServerUrl();

                    XTPAdapter.xtpAdpHttpCookieClear();

                    XDMAgent.xdmAgentTpSetRetryCount(0);

                    // The service-type, notification-queue and service-stop cleanup runs only when
                    // the FUMO status is 0 after the session. A non-zero status leaves all of it
                    // for the later download flow.
                    if(XDBFumoAdp.xdbGetFUMOStatus() == 0)
                    {
                        // Reuses szServiceType, which was declared in the abort case. The variable
                        // is in scope because every case of this switch shares one block.
                        szServiceType = XDBSpdAdp.xdbGetServiceType();

                        if("SPD+AASA".compareTo(szServiceType) == 0)
                        {
                            XDMEvent.XDMSetEvent(szState, XUI_DM_FINISH);

                            XDBSpdAdp.xdbSetServiceType("AASA");

                            XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                            break;
                        }
                        else if("SPD".compareTo(szServiceType) == 0)
                        {
                            XDMEvent.XDMSetEvent(szState, XUI_DM_FINISH);
                            XDBSpdAdp.xdbSetServiceType("");
                        }
                        else if("AASA".compareTo(szServiceType) == 0)
                        {
                            XDBSpdAdp.xdbSetServiceType("");
                        }

                        XNOTIAdapter.xnotiPushAdpClearSessionStatus();
                        XNOTIAdapter.xnotiPushAdpHandleNotiQueue();

                        if(TextUtils.isEmpty(XDBSpdAdp.xdbGetSpdPushRegId()) || XDBSpdAdp.xdbGetSpdDeviceUpdate() != 1)
                            XDMBroadcastReceiver.callPushRegisterStart();

                        if(XDMService.bServiceStarted)
                        {
                            FileLog.DEBUG.E("SPD SERVICE Stop!!");
                            XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
                        }
                    }
                    break;

                case 18:                                                                //#18
                    // Handles the TCP/IP open event by queuing XEVENT_DM_START, the step that sets
                    // sync mode 1 and continues the session.
                    FileLog.DEBUG.I("XEVENT_DM_TCPIP_OPEN");

                    XDMMsg.xdmSendMessage(XEVENT_DM_START, null, null);
                    break;

                case 20:                                                                //#20
                    FileLog.DEBUG.I("XEVENT_UIC_REQUEST");

                    // The source option arrives in the message param. It is copied into a freshly
                    // created option before being sent as UI message 108, so the UI receives its
                    // own copy rather than the sender's object.
                    XDMUicOption pSrcUICOption = (XDMUicOption)msgItem.param.param;
                    XDMUicOption pUicOption;

                    // The kept result is read before the new request is sent and freed afterwards,
                    // which drops the answer to any earlier UI interaction.
                    XDMUicResult pUicResultKeep = XDMUic.xdmUicGetResultKeep();

                    pUicOption = XDMUic.xdmUicCreateUicOption();
                    pUicOption = XDMUic.xdmUicCopyUicOption(pUicOption, pSrcUICOption);

                    XDMMsg.xdmSendUIMessage(108, pUicOption, null);

                    XDMUic.xdmUicFreeResult(pUicResultKeep);

                    break;

                case 21:                                                                //#21
                    FileLog.DEBUG.I("XEVENT_UIC_RESPONSE");

                    // The user's result is stored as the kept result, with flag 1, before the
                    // session continues with event 21, so the next UIC request can find and free
                    // it.
                    XDMUicResult pUicResult = (XDMUicResult)msgItem.param.param;

                    // Keep UIC result.
                    pUicResult = XDMUic.xdmUicSetResultKeep(pUicResult, 1);

                    // dm uic response
                    m_DmAgent.m_AgentHandler.xdmAgentHdlrContinueSession(21, pUicResult);
                    break;

                case 30:
                {
                    //#30
                    FileLog.DEBUG.I("XEVENT_NOTI_RECEIVED");

                    // Each early exit below calls xnotiPushDataHandling before breaking out of the
                    // case. The checks are: device ID fails, the copy is null, parsing returns
                    // null, no trigger header, inactive server ID, and auto update off for op mode
                    // 0.
                    XNOTIHandler pHandler = new XNOTIHandler();
                    XNOTI ptMsg = new XNOTI();
                    XNOTIMessage pPushMsg = null;
                    XNOTIMessage pRecvMsg = (XNOTIMessage)msgItem.param.param;

                    if(XDMDevinfAdapter.xdmDevAdpVerifyDeviceID() == false)
                    {
                        XNOTIAdapter.xnotiPushDataHandling();
                        break;
                    }

                    pPushMsg = pHandler.xnotiPushHdleMessageCopy(pRecvMsg);

                    if(pPushMsg == null)
                    {
                        FileLog.DEBUG.E("pPushMsg is NULL");
                        XNOTIAdapter.xnotiPushDataHandling();
                        break;
                    }

                    ptMsg = pHandler.xnotiPushHdleMsgHandler(pPushMsg);

                    if(ptMsg == null)
                    {
                        XNOTIAdapter.xnotiPushDataHandling();
                        break;
                    }

                    // Only application ID 0 is handled; any other ID is logged and ignored, and
                    // xnotiPushDataHandling is not called for it.
                    switch(ptMsg.appId)
                    {
                        case 0:
                        {
                            boolean bNotiExecute = true;

                            if(ptMsg.triggerHeader == null)
                            {
                                FileLog.DEBUG.E("triggerHeader is NULL.");
                                XNOTIAdapter.xnotiPushDataHandling();
                                // This break leaves only the inner switch on appId; the outer
                                // break that follows then ends the case.
                                break;
                            }

                            XDBNotiInfo notiInfo = new XDBNotiInfo();

                            // The notification fields are copied from the trigger header and body
                            // into an XDBNotiInfo. That object is either stored with
                            // xdbNotiInsertInfo for later or sent as the param of
                            // XEVENT_NOTI_EXECUTE.
                            notiInfo.appId = 0;
                            notiInfo.uiMode = ptMsg.triggerHeader.uiMode;
                            notiInfo.m_szServerId = ptMsg.triggerHeader.m_szServerID;
                            notiInfo.m_szSessionId = ptMsg.triggerHeader.m_szSessionID;
                            notiInfo.opMode = ptMsg.triggerBody.opmode;
                            notiInfo.jobId = ptMsg.triggerBody.pushjobId;

                            if(XDB.xdbCheckActiveProfileIndexByServerID(notiInfo.m_szServerId) == false)
                            {
                                FileLog.DEBUG.I("Not Active Profile Index By ServerID");

                                XNOTIAdapter.xnotiPushDataHandling();
                                break;
                            }

                            XDB.xdbSetWaitWifiFlag(false);

                            // Op mode 0 with automatic updates disabled drops the notification
                            // without saving it.
                            if(ptMsg.triggerBody.opmode == 0 && XDB.xdbGetAutoUpdateFlag() == false)
                            {
                                FileLog.DEBUG.E("Auto update false, Not start push");

                                XNOTIAdapter.xnotiPushDataHandling();
                                break;
                            }

                            XDBSessionSaveInfo pSessionSaveInfo = XDBProfileListAdp.xdbGetNotiSavedInfo();

                            // A FUMO-initiated type other than 0, with FUMO status 0 and sync mode
                            // 0, marks a pending update with no session running. On a Wi-Fi-only
                            // device off Wi-Fi, the queue is cleared, the notification is saved,
                            // the network warning is shown and the initiated type becomes 3.
                            // Otherwise, the warning is cleared and the notification goes on to
                            // execute.
                            if(XDBFumoAdp.xdbGetFUMOInitiatedType() != 0 && XDBFumoAdp.xdbGetFUMOStatus() == 0 && XDMAgent.xdmAgentGetSyncMode() == 0)
                            {
                                if(XDB.xdbGetWifiOnlyFlag() == true && !XDMApplication.xdmProtoIsWIFIConnected())
                                {
                                    XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();

                                    XDBNotiAdp.xdbNotiInsertInfo(notiInfo);

                                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING);
                                    XDBFumoAdp.xdbSetFUMOInitiatedType(3);

                                    bNotiExecute = false;
                                    XNOTIAdapter.xnotiPushDataHandling();
                                }
                                else
                                {
                                    XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();
                                    XUIDialogActivity.xuiDlgRemove();

                                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                    bNotiExecute = true;
                                }
                            }
                            else
                            {
                                // In every other case the notification is saved rather than run
                                // while a saved session state is non-zero, or while either the
                                // FUMO-initiated type or the FUMO status is non-zero. For example,
                                // status 0 and initiated type 0 with no saved state lets it
                                // through.
                                if(((pSessionSaveInfo != null) && (pSessionSaveInfo.nSessionSaveState != 0)) || (XDBFumoAdp.xdbGetFUMOInitiatedType() != 0 || XDBFumoAdp.xdbGetFUMOStatus() != 0))
                                {
                                    XDBNotiAdp.xdbNotiInsertInfo(notiInfo);
                                    FileLog.DEBUG.I("Noti was saved");

                                    bNotiExecute = false;
                                    XNOTIAdapter.xnotiPushDataHandling();
                                }
                            }

                            if(bNotiExecute == true)
                            {
                                // Op mode 0 repeats the Wi-Fi-only check even when the earlier
                                // branch passed, so a notification for automatic handling is never
                                // executed off Wi-Fi on a Wi-Fi-only device. In that case the
                                // inner break skips the execute message.
                                if(ptMsg.triggerBody.opmode == 0)
                                {
                                    if(XDB.xdbGetWifiOnlyFlag() == true && !XDMApplication.xdmProtoIsWIFIConnected())
                                    {
                                        XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();

                                        XDBNotiAdp.xdbNotiInsertInfo(notiInfo);

                                        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING);
                                        XDBFumoAdp.xdbSetFUMOInitiatedType(3);

                                        XNOTIAdapter.xnotiPushDataHandling();
                                        break;
                                    }

                                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                }

                                XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, notiInfo, null);
                            }
                            break;
                        }

                        default:
                            FileLog.DEBUG.E("Not Support Application");
                            // Does not implement yet.
                            break;
                    }
                    break;
                }

                case 31:
                {
                    FileLog.DEBUG.I("XEVENT_NOTI_EXECUTE");

                    // The param's inner object is cast without a null check on msgItem.param; only
                    // a null XDBNotiInfo is handled here.
                    XDBNotiInfo notiInfo = (XDBNotiInfo)msgItem.param.param;

                    if(notiInfo == null)
                    {
                        XNOTIAdapter.xnotiPushDataHandling();
                        break;
                    }

                    switch(notiInfo.appId)
                    {
                        case 0:
                            // For application ID 0, the retry count is reset, and the session ID,
                            // UI mode, op mode and job ID are stored through XDBProfileListAdp.
                            // Then xnotiPushAdpProcessNotiMessage is called with the UI mode.
                            XNOTIAdapter.xnotiPushAdpClearSessionStatus();

                            XDMAgent.xdmAgentTpSetRetryCount(0);

                            XDBProfileListAdp.xdbSetSessionID(notiInfo.appId, notiInfo.m_szSessionId);
                            XDBProfileListAdp.xdbSetNotiEvent(notiInfo.uiMode);
                            XDBProfileListAdp.xdbSetNotiOpMode(notiInfo.opMode);
                            XDBProfileListAdp.xdbSetNotiJobId(notiInfo.jobId);

                            XNOTIAdapter.xnotiPushAdpProcessNotiMessage(notiInfo.uiMode);
                            break;

                        default:
                            FileLog.DEBUG.E("Not Support Application");
                            // Does not implement yet.
                            break;
                    }
                    // Runs after the inner switch for every notification that reaches it,
                    // supported or not.
                    XNOTIAdapter.xnotiPushDataHandling();
                    break;
                }

                case 40:                                                                // #40
                {
                    FileLog.DEBUG.I("XEVENT_DL_CONNECT");

                    // Transport index 1 is the download channel. A result of 0 sets sync mode 1
                    // and queues XEVENT_DL_TCPIP_OPEN, and any other non-zero result except -17
                    // queues XEVENT_DL_CONNECTFAIL.
                    int nRet = m_DlAgent.xfotaDlTpInit(1);

                    // A result of -17 acts only when the FUMO status is 10. It queues DL finish,
                    // records status 241 with result code "401" and sends a device report. Any
                    // other status with -17 does nothing further.
                    if(nRet == -17)
                    {
                        int nStatus = XDBFumoAdp.xdbGetFUMOStatus();

                        if(nStatus == 10)
                        {
                            XDMMsg.xdmSendMessage(XEVENT_DL_FINISH, null, null);

                            XDBFumoAdp.xdbSetFUMOStatus(241);
                            XDBFumoAdp.xdbSetFUMOResultCode("401");

                            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                        }
                    }
                    else if(nRet != 0)
                    {
                        FileLog.DEBUG.E("xfotaDlTpInit fail!");
                        XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
                    }
                    else
                    {
                        XDMAgent.xdmAgentSetSyncMode(1);
                        XDMMsg.xdmSendMessage(XEVENT_DL_TCPIP_OPEN, null, null);
                    }
                    break;
                }

                case 41:                                                                // #41
                    FileLog.DEBUG.I("XEVENT_DL_CONNECTFAIL");

                    // When a retry is allowed, the thread waits 3.5 seconds and reconnects. When
                    // retries run out, sync mode and retry count are reset, the failure is shown,
                    // and resume status 2 is recorded.
                    xdmAgentDlCloseConnection();
                    bRc = m_DlAgent.xfotaDlTpCheckRetry();
                    if(bRc == true)
                    {
                        Thread.sleep(3500);
                        XDMMsg.xdmSendMessage(XEVENT_DL_CONNECT, null, null);
                    }
                    else
                    {
                        XDMAgent.xdmAgentSetSyncMode(0);
                        XFOTADlAgent.xfotaDlTpSetRetryCount(0);

                        XDMEvent.XDMSetEvent(null, XUI_DL_CONNECT_FAIL);
                        XDMApplication.g_nResumeStatus = 2;

                        // The retry-fail count alternates between 0 and 1. For example, the first
                        // time retries run out it goes from 0 to 1 with no report. The second time
                        // it returns to 0, and a non-zero FUMO status is replaced by 241 with
                        // result code "402" and reported.
                        int nRetryFailCnt = XFOTADlAgent.xfotaDlTpGetRetryFailCount();

                        if(nRetryFailCnt < 1)
                        {
                            nRetryFailCnt++;
                            FileLog.DEBUG.E("XEVENT_DL_CONNECTFAIL nRetryFailCnt=" + nRetryFailCnt);
                            XFOTADlAgent.xfotaDlTpSetRetryFailCount(nRetryFailCnt);
                        }
                        else
                        {
                            FileLog.DEBUG.E("XEVENT_DL_CONNECTFAIL nRetryFailCntMax OVER. Session reset");

                            nRetryFailCnt = 0;
                            XFOTADlAgent.xfotaDlTpSetRetryFailCount(nRetryFailCnt);

                            int nfumostatus = XDBFumoAdp.xdbGetFUMOStatus();
                            FileLog.DEBUG.I("Fumo Status = " + nfumostatus);
                            if(nfumostatus != 0)
                            {
                                FileLog.DEBUG.I("send generic alert for fail to download package");
                                XDBFumoAdp.xdbSetFUMOStatus(241);
                                XDBFumoAdp.xdbSetFUMOResultCode("402");
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                            }
                        }
                    }
                    break;

                case 42:                                                                //#42
                    FileLog.DEBUG.I("XEVENT_DL_START");
                    // Start and continue both call the same handler method, passing the event
                    // number 42 or 43 so that it can tell the two apart.
                    m_DlAgent.m_DlAgentHandler.xfotaDlAgentHdlrStartOMADLAgent(42);
                    break;

                case 43:                                                                //#43
                    FileLog.DEBUG.I("XEVENT_DL_CONTINUE!!");
                    m_DlAgent.m_DlAgentHandler.xfotaDlAgentHdlrStartOMADLAgent(43);
                    break;

                case 44:                                                                //#44
                    FileLog.DEBUG.I("XEVENT_DL_ABORT");

                    // As in the DM abort, a missing param returns false with no cleanup.
                    if(msgItem.param == null)
                    {
                        FileLog.DEBUG.E("param is null");
                        return false;
                    }

                    XDMAbortMsgParam pDLAbortParam = (XDMAbortMsgParam)msgItem.param.param;

                    // Only abort code 242 is acted on, and any other code leaves the download
                    // state as it is. For 242, a FUMO status of 40 reports an incomplete download.
                    // Any other status is replaced by 241 with result code "403", shown as a
                    // connect failure, and reported.
                    if(pDLAbortParam.abortCode == 242)
                    {
                        FileLog.DEBUG.I("XEVENT_ABORT_HTTP_ERROR, not implement...");

                        XDMAgentHandler.xdmAgentClose();
                        xdmAgentDlCloseConnection();

                        XDMAgent.xdmAgentSetSyncMode(0);
                        XFOTADlAgent.xfotaDlTpSetRetryCount(0);

                        int nfumostatus = XDBFumoAdp.xdbGetFUMOStatus();
                        if(nfumostatus == 40)
                        {
                            XDMEvent.XDMSetEvent(null, XUI_DL_DOWNLOAD_IN_COMPLETE);
                        }
                        else
                        {
                            FileLog.DEBUG.I("send generic alert for fail to download package");
                            XDBFumoAdp.xdbSetFUMOStatus(241);
                            XDBFumoAdp.xdbSetFUMOResultCode("403");
                            XDMEvent.XDMSetEvent(null, XUI_DL_CONNECT_FAIL);

                            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                        }
                    }
                    break;

                case 45:                                                                // #45
                    FileLog.DEBUG.I("XEVENT_DL_FINISH");

                    // Closes the download transport and resets the retry count, sync mode and
                    // notification resync mode, so that the next DM or DL session starts from 0.
                    xdmAgentDlCloseConnection();
                    XFOTADlAgent.xfotaDlTpSetRetryCount(0);

                    XDMAgent.xdmAgentSetSyncMode(0);

                    XDBProfileListAdp.xdbSetNotiReSyncMode(0);

                    break;

                case 46:                                                                // #46
                case 47:                                                                //#47
                    FileLog.DEBUG.I("XEVENT_DL_SENDFAIL/RECEIVEFAIL");

                    // Unlike the connect-failure case, a permitted retry here reconnects without
                    // the 3.5-second sleep. Exhausting retries follows the same alternating fail
                    // count, but the report carries result code "404".
                    xdmAgentDlCloseConnection();
                    bRc = m_DlAgent.xfotaDlTpCheckRetry();
                    if(bRc == true)
                    {
                        XDMMsg.xdmSendMessage(XEVENT_DL_CONNECT, null, null);
                    }
                    else
                    {
                        XDMAgent.xdmAgentSetSyncMode(0);
                        XFOTADlAgent.xfotaDlTpSetRetryCount(0);

                        XDMEvent.XDMSetEvent(null, XUI_DL_CONNECT_FAIL);
                        XDMApplication.g_nResumeStatus = 2;

                        int nRetryFailCnt = XFOTADlAgent.xfotaDlTpGetRetryFailCount();

                        if(nRetryFailCnt < 1)
                        {
                            nRetryFailCnt++;
                            FileLog.DEBUG.E("XEVENT_DL_CONNECTFAIL nRetryFailCnt=" + nRetryFailCnt);
                            XFOTADlAgent.xfotaDlTpSetRetryFailCount(nRetryFailCnt);
                        }
                        else
                        {
                            FileLog.DEBUG.E("XEVENT_DL_CONNECTFAIL nRetryFailCntMax OVER. Session reset");

                            nRetryFailCnt = 0;
                            XFOTADlAgent.xfotaDlTpSetRetryFailCount(nRetryFailCnt);

                            int nfumostatus = XDBFumoAdp.xdbGetFUMOStatus();
                            FileLog.DEBUG.I("Fumo Status = " + nfumostatus);
                            if(nfumostatus != 0)
                            {
                                FileLog.DEBUG.I("send generic alert for fail to download package");
                                XDBFumoAdp.xdbSetFUMOStatus(241);
                                XDBFumoAdp.xdbSetFUMOResultCode("404");
                                XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                            }
                        }
                    }
                    break;

                case 48:                                                                //#48
                    FileLog.DEBUG.I("XEVENT_DL_TCPIP_OPEN");

                    int ret = 0;

                    // A SocketTimeoutException is turned into return code -12 and the
                    // network-connect timer is ended. It then goes down the same non-zero path as
                    // any other open failure, queuing XEVENT_DL_CONNECTFAIL.
                    try
                    {
                        ret = m_DlAgent.m_HttpDLAdapter.xtpAdpOpen(1);
                    }
                    catch (SocketTimeoutException e)
                    {
                        FileLog.DEBUG.E(e.toString());
                        ret = -12;
                        XTPNetConnectTimer.xtpNetConnEndTimer();
                    }

                    if(ret == 0)
                    {
                        XDMMsg.xdmSendMessage(XEVENT_DL_START, null, null);
                    }
                    else
                    {
                        XDMMsg.xdmSendMessage(XEVENT_DL_CONNECTFAIL, null, null);
                    }
                    break;

                default:
                    break;
            }
        }
        return bRtn;
    }

    /**
     * Does nothing before xdmAgentTaskInit has created the agent. Otherwise it closes the
     * transport on index 0 and then the network on the same index.
     */
    public void xdmAgentDmCloseConnection()
    {
        FileLog.DEBUG.I("===xdmAgentDmCloseConnection===");

        if (m_DmAgent != null) {
            m_DmAgent.xdmAgentTpClose(0);
            m_DmAgent.xdmAgentTpCloseNetwork(0);
        }
    }

    /**
     * Download counterpart of the DM close: the transport on index 1 is closed before its network.
     * The null check covers calls made before the agents exist.
     */
    public void xdmAgentDlCloseConnection()
    {
        FileLog.DEBUG.I("===xdmAgentDlCloseConnection===");

        if (m_DlAgent != null) {
            m_DlAgent.xfotaDlTpClose(1);
            m_DlAgent.xfotaDlTpCloseNetWork(1);
        }
    }

}
