/*
 * Static entry points for starting a device-management server session, plus a process-wide UI mode
 * value that the rest of the UI reads back. Two paths lead here: a server notification
 * (xuiAdpRequestNoti) and a user or polling request (xuiAdpUserInitiate). Each path checks its own
 * preconditions, then calls xuiAdpStartSession. That method posts the connect event only when the
 * network check returns 0. The UI mode is changed only after that method returns true, so a failed
 * start leaves the mode as it was.
 */
package com.norrora.ui;

import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.XDMService;
import com.norrora.adapter.XDMInitAdapter;
import com.norrora.agent.XDMAgent;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.polling.XPollingAgent;
import com.norrora.tp.XTPAdapter;
import com.sec.android.norrora.log.FileLog;

public class XUIAdapter implements XDMInterface, XEventInterface, XUIInterface
{

    /**
     * Shared by every caller in the process; 0 is the resting value, and the session paths set it
     * to 1 or 2. Not synchronized.
     */
    private static int m_nDmUiMode = 0;

    /**************************************************************************************************
     * Function : xuiAdpGetUiMode
     * return : nDmUiMode / input N/A
     * Remark : Get DM ui mode.
     **************************************************************************************************/
    public static int xuiAdpGetUiMode()
    {
        // Logs on every read, including the read made inside xuiAdpUserInitiate.
        FileLog.DEBUG.I("nDmUiMode : " + m_nDmUiMode);
        return m_nDmUiMode;
    }

    /**************************************************************************************************
     * Function : xuiAdpSetUiMode
     * return : none / input nDmUiMode
     * Remark : Set DM ui mode.
     **************************************************************************************************/
    public static void xuiAdpSetUiMode(int nUiMode)
    {
        m_nDmUiMode = nUiMode;
        FileLog.DEBUG.I("nDmUiMode : " + m_nDmUiMode);
    }

    /**************************************************************************************************
     * Function : xuiAdpRequestNoti
     * input : Noti Type.
     * return : none
     * Remark : SPD request NI message.. SPD message type 110 - 114.
     **************************************************************************************************/
    public static void xuiAdpRequestNoti(int nMsgType)
    {
        FileLog.DEBUG.I("");

        // Op mode 1 skips the session entirely and only sends the device-update RC message; any
        // other value takes the download path below.
        if(XDBProfileListAdp.xdbGetNotiOpMode() == 1)
        {
            FileLog.DEBUG.E("SPD Noti opmode is CONFIG mode!!");
            XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_UPDATE, null, null);
        }
        else
        {
            FileLog.DEBUG.E("SPD Noti opmode is DOWNLOAD mode!!");

            // The download path always switches to profile index 1, even for message types the
            // switch ignores.
            XDBProfileListAdp.xdbSetProfileIndex(1);

            // Types 110 to 113 share one branch; any type outside 110 to 114 does nothing beyond
            // the profile index change above.
            switch(nMsgType)
            {
                case 110:
                case 111:
                case 112:
                case 113:

                    // Without a stored profile list, no notification event is recorded and no
                    // session starts.
                    if(XDB.xdbCheckProfileListExist() == true)
                    {
                        XDBProfileListAdp.xdbSetNotiEvent(2);

                        if(xuiAdpStartSession() == true)
                        {
                            // Mode 2 is set without a toast, unlike type 114 below.
                            xuiAdpSetUiMode(2);
                        }
                    }
                    break;

                case 114:
                    if(XDB.xdbCheckProfileListExist() == true)
                    {
                        // Type 114 records event 4 and, on success, sets mode 1 and shows the
                        // connecting toast; on failure it only logs.
                        XDBProfileListAdp.xdbSetNotiEvent(4);

                        if(xuiAdpStartSession() == true)
                        {
                            xuiAdpSetUiMode(1);
                            XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            FileLog.DEBUG.E("Unable to connect network");
                        }
                    }
                    break;
            }
        }
    }

    /**************************************************************************************************
     * Function : xuiAdpStartSession
     * return : true / false
     * Remark : SPD Session.
     **************************************************************************************************/
    public static boolean xuiAdpStartSession()
    {
        FileLog.DEBUG.I("");
        // Cleared before the network check, so it is reset whether or not the session starts.
        XDB.xdbSetWaitWifiFlag(false);

        // A return value of 0 means ready; any other value makes this method return false with no
        // side effects beyond the flag above.
        if(XDMInitAdapter.xdmInitAdpCheckNetworkReady() == 0)
        {
            XTPAdapter.xtpAdpResetWBXMLLog();
            // The WBXML log reset and the alarm restart happen before the connect event, so each
            // new session starts with a fresh log.
            XPollingAgent.xPollingReportReStartAlarm();

            // The service is started only when its static flag reports it is not running, which
            // avoids a second start request.
            if(XDMService.bServiceStarted == false)
            {
                FileLog.DEBUG.E("SPD SERVICE Start!!");
                XDMApplication.xdmGetContext().startService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
            }
            // True means the connect event was queued, not that the server answered.
            XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
            return true;
        }
        return false;
    }

    /**************************************************************************************************
     * Function : xuiAdpUserInitiate
     * input : initType
     * Remark : User Initiate session.
     **************************************************************************************************/
    public static void xuiAdpUserInitiate(int initType)
    {
        // Uses profile index 1 by default.
        xuiAdpUserInitiate(initType, 1);
    }

    /**************************************************************************************************
     * Function : xuiAdpUserInitiate
     * input : initType, profileIndex
     * Remark : User Initiate session.
     **************************************************************************************************/
    public static void xuiAdpUserInitiate(int initType, int profileIndex)
    {
        FileLog.DEBUG.I("");

        XDB.xdbSetWaitWifiFlag(false);

        // Before DM initialization this only logs; no flag other than the wait-wifi flag is
        // touched.
        if(XDMTask.g_IsDMInitialized == false)
        {
            FileLog.DEBUG.E("DM Not Init");
            FileLog.DEBUG.E("Unable to connect network");
        }
        else
        {
            int nStatus = XDBFumoAdp.xdbGetFUMOStatus();
            // A nonzero FUMO status or sync mode means a session is already active, so the request
            // is dropped without changing the profile index.
            if(nStatus != 0 || XDMAgent.xdmAgentGetSyncMode() != 0)
            {
                FileLog.DEBUG.E("connection to server... please wait");
                return;
            }

            // The profile index is stored before the network check, so it persists even when the
            // network is not ready.
            XDBProfileListAdp.xdbSetProfileIndex(profileIndex);

            if(XDMInitAdapter.xdmInitAdpCheckNetworkReady() == 0)
            {
                /* HTTP Delete Cookie */
                XTPAdapter.xtpAdpHttpCookieClear();
                // Runs after the cookie clear and before the auto-update and Wi-Fi-only checks, so
                // the initiated type is recorded even if no session follows.
                XDBFumoAdp.xdbSetFUMOInitiatedType(initType);

                // initType 2 is dropped when auto update is off; initType 1 still proceeds.
                if (XDB.xdbGetAutoUpdateFlag() == false && initType == 2)
                {
                    FileLog.DEBUG.E("Auto update is false, Not start polling");
                }
                else if (XDB.xdbGetWifiOnlyFlag() == true && XDMApplication.xdmProtoIsWIFIConnected() == false)
                {
                    // Wi-Fi-only with no Wi-Fi: initType 1 raises a warning event, initType 2
                    // shows the warning indicator, and any other type only logs.
                    if (initType == 1)
                    {
                        XDMEvent.XDMSetEvent(null, XUI_DM_NETWORK_WARNING);
                    }
                    else if (initType == 2)
                    {
                        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING);
                    }
                    else
                    {
                        FileLog.DEBUG.E("Wifi not connected, Not start polling");
                    }
                }
                else
                {
                    // The notification job id is reset and the warning indicator is cleared before
                    // starting, so stale state from a notification session does not carry over.
                    XDBProfileListAdp.xdbSetNotiJobId(0);
                    XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                    if(xuiAdpStartSession() == true)
                    {
                        // The mode is set only from 0, so a mode already set by a notification
                        // session is kept. For example, initType 2 from mode 0 gives mode 2, while
                        // initType 1 gives mode 1 plus a toast.
                        if(xuiAdpGetUiMode() == 0)
                        {
                            if(initType == 1)
                            {
                                XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                                xuiAdpSetUiMode(1);
                            }
                            else
                            {
                                xuiAdpSetUiMode(2);
                            }
                        }
                    }
                }
            }
            else
            {
                // Network not ready: this branch only logs, choosing the message by whether any
                // data connection exists.
                if( (XDMApplication.xdmProtoIsWIFIConnected() == false) && (XDMApplication.xdmProtoIsMobileDataConnected() == false) )
                {
                    FileLog.DEBUG.E("Unable to connect network");
                }
                else
                {
                    FileLog.DEBUG.E("connection to server... please wait");
                }
            }
        }
    }
}
