/*
 * Times out a network send with a static one-second tick started by the constructor. The tick
 * raises a shared count until the limit is reached. It then ends this timer together with the
 * connect and receive timers and closes the connection that the saved app id selects. Only one
 * send watch is active at a time.
 */
package com.norrora.tp;

import com.norrora.XDMApplication;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XTPInterface;
import com.sec.android.norrora.log.FileLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TP Send Timer
 */
public class XTPNetSendTimer implements XTPInterface, XDMInterface
{
    /**
     * With the count starting at 0 and one tick per second, the failure branch runs on the 71st
     * tick.
     */
    private static final int XTP_SEND_TIMER = 70;

    private static Timer m_SendTimer = null;
    private static XTPHttpSendTimerTask m_TpSendTimer = null;
    private static int m_nSendCount = 0;
    private static int m_nAppId = 0;

    public XTPNetSendTimer(int appId)
    {
        m_TpSendTimer = new XTPHttpSendTimerTask();
        m_SendTimer = new Timer();
        xtpStartTimer();
        // The first tick only logs count 0, so storing the id after scheduling does not change the
        // outcome.
        m_nAppId = appId;
    }

    private static void xtpStartTimer()
    {
        m_SendTimer.scheduleAtFixedRate(m_TpSendTimer, new Date(), 1000);
    }

    public static void xtpEndTimer()
    {
        try {
            m_nSendCount = 0;
            m_nAppId = 0;
            if (m_SendTimer != null && m_TpSendTimer != null)
            {
                FileLog.DEBUG.I("== endTimer(send)");
                m_SendTimer.cancel();
                m_TpSendTimer.cancel();
                // These are nulled first because the connect timer's end calls back into this
                // method, and the null check then returns without looping.
                m_SendTimer = null;
                m_TpSendTimer = null;
                XTPNetConnectTimer.xtpNetConnEndTimer();
                XTPNetRecvTimer.xtpNetRecvEndTimer();
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Send Timer Class
     */
    private static class XTPHttpSendTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if(m_nSendCount >= XTP_SEND_TIMER)
            {
                // ending the timer resets the app id, so keep it first
                int nAppId = m_nAppId;
                m_nSendCount = 0;
                xtpEndTimer();
                FileLog.DEBUG.I("===Send Fail===");

                // The saved id, not the field just reset to 0 by the end call, chooses the Dm
                // close for 0 and the Dl close otherwise.
                if (nAppId == 0) {
                    XDMApplication.g_Task.xdmAgentDmCloseConnection();
                }
                else
                    XDMApplication.g_Task.xdmAgentDlCloseConnection();
            }
            else
            {
                FileLog.DEBUG.I("== send Timer[" + m_nSendCount + "]");
                m_nSendCount++;
            }
        }
    }
}
