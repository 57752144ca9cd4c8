package com.norrora.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrora.XDMApplication;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.dlagent.XFOTADl;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XUIInterface;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.norrora.log.FileLog;

import java.lang.ref.WeakReference;

/**
 * Event loop for the UI events (XUIInterface codes) raised by XDMEvent.XDMSetEvent and
 * XDMMsg.xdmSendUIMessage. Dialog codes go to XDMApplication's main-thread handler, which opens
 * the screens; download codes run the download steps of XFOTADl.
 */
public class XDMUITask implements Runnable, XUIInterface
{
    public static Handler g_hDmUiTask = null;

    public XDMUITask()
    {
        Thread t = new Thread(this);
        t.start();
    }

    static class DmUiTaskHandler extends Handler
    {
        private final WeakReference<XDMUITask> mDmUiTask;

        public DmUiTaskHandler(XDMUITask task)
        {
            mDmUiTask = new WeakReference<XDMUITask>(task);
        }

        public void handleMessage(Message msg)
        {
            XDMUITask task = mDmUiTask.get();
            if (task != null)
                task.xdmUITaskHandler(msg);
        }
    }

    public void run()
    {
        Looper.prepare();

        g_hDmUiTask = new DmUiTaskHandler(this);

        Looper.loop();
    }

    /**
     * param.param is the XDMUicOption for 108; for the other codes it is null or "1" / "0" (the
     * session runs in UI mode 1 or not).
     */
    public boolean xdmUITaskHandler(Message msg)
    {
        if(msg.obj == null)
            return true;

        XDMMsg.XDMMsgItem msgItem = (XDMMsg.XDMMsgItem)msg.obj;
        Object pData = (msgItem.param != null) ? msgItem.param.param : null;

        FileLog.DEBUG.I("UI event : " + msgItem.type);

        switch(msgItem.type)
        {
            case XUI_DM_NOT_INIT:
            case XUI_DM_CONNECT_FAIL:
            case XUI_DM_MEMORY_FULL:
            case XUI_DM_ERROR:
            case XUI_DM_NETWORK_WARNING:
            case XUI_EULA_START_PULL:
            case XUI_EULA_START_SETTING:
            case XUI_EULA_START_POLLING:
            case XUI_EULA_ACCEPT:
            case XUI_EULA_DECLINE:
            case XUI_AUTOUPDATE_CONFIRM:
            case XUI_EULA_CONFIRM:
                XDMApplication.xdmSendMessageDmHandler(msgItem.type);
                break;

            case XUI_DM_UIC_REQUEST:
                // The dialog reads the option from g_UicOption, so it is set before the dialog is
                // requested.
                XUIDialogActivity.g_UicOption = pData;
                XDMApplication.xdmSendMessageDmHandler(XUI_DM_UIC_REQUEST);
                break;

            case XUI_DM_SYNC_ERROR:
                // A session the user started that was aborted shows the update-fail dialog.
                if("1".equals(pData))
                    XDMApplication.xdmSendMessageDmHandler(XUI_DM_ERROR);
                break;

            case XUI_DM_FINISH:
                // A session the user started that ended without an update shows "no update".
                if("1".equals(pData))
                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_FINISH);
                break;

            case XUI_DM_NOTI_NOT_SPECIFIED:
            case XUI_DM_NOTI_BACKGROUND:
            case XUI_DM_NOTI_INFORMATIVE:
            case XUI_DM_NOTI_INTERACTIVE:
            case XUI_DM_NOTI_FOREGROUND:
                XUIAdapter.xuiAdpRequestNoti(msgItem.type);
                break;

            case XUI_DL_DOWNLOAD_YES_NO:
            case XUI_DL_RESUME_DOWNLOAD:
                XFOTADl.xfotaDownloadMemoryCheck(XDBFumoAdp.xdbGetFUMOStatus());
                break;

            case XUI_DL_DOWNLOAD_IN_COMPLETE:
                // The downloaded package is the SPD policy while the service type holds "SPD"
                // (the same rule that names the download file), else the AASA policy.
                String szServiceType = XDBSpdAdp.xdbGetServiceType();
                if(szServiceType.contains("SPD"))
                    XFOTADl.xfotaDownloadComplete();
                else
                    XFOTADl.xfotaAASADownloadComplete();
                break;

            default:
                // 101 idle, 102 connecting and 123-125 download failures show nothing.
                break;
        }
        return false;
    }
}
