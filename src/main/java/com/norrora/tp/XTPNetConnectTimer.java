/*
 * Times out a network connect. The constructor starts a one-second fixed-rate tick on a new Timer,
 * and each tick raises a shared count. Once the count reaches the limit, the tick ends every TP
 * timer and asks the application task to close the connection chosen by the stored app id. All
 * state is static, so a new instance replaces the previous timer references.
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
 * TP Connection Timer
 */
public class XTPNetConnectTimer implements XTPInterface, XDMInterface
{
    /**
     * Counts 0 through 69 only log and increment, so failure fires on the 71st tick, about 70
     * seconds after the start.
     */
    private static final int XTP_CONNECT_TIMER = 70;

    private static Timer m_ConnectTimer = null;
    private static XTPHttpConnectTimerTask m_TpConnectTimer = null;
    private static int m_nConnectCount = 0;
    private static int m_nAppId = 0;

    public XTPNetConnectTimer(int appId)
    {
        m_TpConnectTimer = new XTPHttpConnectTimerTask();
        m_ConnectTimer = new Timer();
        xtpNetConnStartTimer();
        // This is set after scheduling, which is harmless because early ticks never read it; only
        // the failure branch does.
        m_nAppId = appId;
    }

    private static void xtpNetConnStartTimer()
    {
        m_ConnectTimer.scheduleAtFixedRate(m_TpConnectTimer, new Date(), 1000);
    }

    public static void xtpNetConnEndTimer()
    {
        try
        {
            m_nConnectCount = 0;
            m_nAppId = 0;
            if (m_ConnectTimer != null && m_TpConnectTimer != null)
            {
                FileLog.DEBUG.I("== endTimer(connect)");
                m_ConnectTimer.cancel();
                m_TpConnectTimer.cancel();
                // The references are cleared before the other timers are ended, because the send
                // timer's end calls back here and the null check must then stop the chain.
                m_ConnectTimer = null;
                m_TpConnectTimer = null;
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                XTPNetSendTimer.xtpEndTimer();
            }
        }
        catch (Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Connect Timer Class
     */
    private static class XTPHttpConnectTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if(m_nConnectCount >= XTP_CONNECT_TIMER)
            {
                // ending the timer resets the app id, so keep it first
                int nAppId = m_nAppId;
                m_nConnectCount = 0;
                xtpNetConnEndTimer();
                FileLog.DEBUG.I("===Connect Fail===");

                // An app id of 0 picks the Dm close call, and any other id picks the Dl one.
                if (nAppId == 0) {
                    XDMApplication.g_Task.xdmAgentDmCloseConnection();
                }
                else
                    XDMApplication.g_Task.xdmAgentDlCloseConnection();
            }
            else
            {
                FileLog.DEBUG.I("== Connect Timer[" + m_nConnectCount + "]");
                m_nConnectCount++;
            }
        }
    }
}
