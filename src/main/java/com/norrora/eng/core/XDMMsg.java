package com.norrora.eng.core;

import android.os.Handler;
import android.os.Message;

import com.norrora.agent.XDMTask;
import com.norrora.agent.XDMUITask;
import com.norrora.restclient.XRCProcess;
import com.sec.android.norrora.log.FileLog;

/**
 * Sends events to the task threads: xdmSendMessage to XDMTask, xdmSendRCMessage to XRCProcess and
 * xdmSendUIMessage to XDMUITask. Each task sets its handler on its own thread once its Looper is
 * ready, so a message sent right after the task is built waits a short while for the handler
 * instead of being lost.
 */
public class XDMMsg
{
    /** How long a sender waits for a task's handler, in ms. */
    private static final int XDM_MSG_HANDLER_WAIT_TIME = 5000;
    private static final int XDM_MSG_HANDLER_WAIT_STEP = 10;

    /**
     * Wrapper of the payload. Receivers read param; it is always created, also for a null payload.
     */
    public static class XDMMsgParam
    {
        public Object param;
        public Object paramFree;
    }

    public static class XDMMsgItem
    {
        public int          type;
        public XDMMsgParam  param;
    }

    public static void xdmSendMessage(int type, Object param, Object paramFree)
    {
        xdmSendTaskMessage(0, type, param, paramFree);
    }

    public static void xdmSendRCMessage(int type, Object param, Object paramFree)
    {
        xdmSendTaskMessage(1, type, param, paramFree);
    }

    public static void xdmSendUIMessage(int type, Object param, Object paramFree)
    {
        xdmSendTaskMessage(2, type, param, paramFree);
    }

    public static XDMAbortMsgParam xdmCreateAbortMessage(int abortCode, boolean bUserReq)
    {
        XDMAbortMsgParam pAbortParam = new XDMAbortMsgParam();

        pAbortParam.abortCode = abortCode;
        pAbortParam.bUserReq = bUserReq;

        return pAbortParam;
    }

    private static Handler xdmGetTaskHandler(int nTask)
    {
        switch(nTask)
        {
            case 0:
                return XDMTask.g_hDmTask;
            case 1:
                return XRCProcess.hRestClient;
            default:
                return XDMUITask.g_hDmUiTask;
        }
    }

    private static void xdmSendTaskMessage(int nTask, int type, Object param, Object paramFree)
    {
        XDMMsgItem msgItem = new XDMMsgItem();

        msgItem.type = type;
        msgItem.param = new XDMMsgParam();
        msgItem.param.param = param;
        msgItem.param.paramFree = paramFree;

        Handler hTask = xdmGetTaskHandler(nTask);
        for(int i = 0; hTask == null && i < XDM_MSG_HANDLER_WAIT_TIME / XDM_MSG_HANDLER_WAIT_STEP; i++)
        {
            try
            {
                Thread.sleep(XDM_MSG_HANDLER_WAIT_STEP);
            }
            catch(InterruptedException e)
            {
                FileLog.DEBUG.E(e.toString());
                break;
            }
            hTask = xdmGetTaskHandler(nTask);
        }

        if(hTask == null)
        {
            FileLog.DEBUG.E("task " + nTask + " handler is null, event " + type + " dropped");
            return;
        }

        Message msg = hTask.obtainMessage(type, msgItem);
        hTask.sendMessage(msg);
    }
}
