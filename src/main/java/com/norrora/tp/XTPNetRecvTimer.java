package com.norrora.tp;

import com.norrora.XDMApplication;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XTPInterface;
import com.sec.android.norrora.log.FileLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TP Receive Timer
 */
public class XTPNetRecvTimer implements XTPInterface, XDMInterface
{
    /**
     * One-second ticks allowed for a receive; failure is reported on the 71st tick, about 70 seconds
     * after start, as for the send and connect timers.
     */
    private static final int XTP_RECEIVE_TIMER = 70;

    private static Timer m_RecvTimer = null;
    private static XTPHttpRecvTimerTask m_TpRecvTimer = null;
    private static int m_nRecvCount = 0;
    private static int m_nAppId = 0;

    public XTPNetRecvTimer(int appId)
    {
        m_TpRecvTimer = new XTPHttpRecvTimerTask();
        m_RecvTimer = new Timer();
        xtpNetRecvStartTimer();
        m_nAppId = appId;
    }

    private static void xtpNetRecvStartTimer()
    {
        // The first tick runs at once, then every 1000 ms.
        m_RecvTimer.scheduleAtFixedRate(m_TpRecvTimer, new Date(), 1000);
    }

    public static void xtpNetRecvEndTimer()
    {
        try
        {
            m_nRecvCount = 0;
            m_nAppId = 0;
            if (m_RecvTimer != null && m_TpRecvTimer != null)
            {
                FileLog.DEBUG.I("== endTimer(receive)");
                m_RecvTimer.cancel();
                m_TpRecvTimer.cancel();
                // Cleared before ending the other timers, which call back into this method; the
                // null check then stops the loop.
                m_RecvTimer = null;
                m_TpRecvTimer = null;
                XTPNetConnectTimer.xtpNetConnEndTimer();
                XTPNetSendTimer.xtpEndTimer();
            }
        }
        catch (Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Receive Timer Class
     */
    private static class XTPHttpRecvTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if(m_nRecvCount >= XTP_RECEIVE_TIMER)
            {
                // ending the timer resets the app id, so keep it first
                int nAppId = m_nAppId;
                m_nRecvCount = 0;
                xtpNetRecvEndTimer();
                FileLog.DEBUG.I("===Receive Fail===");

                if (nAppId == 0) {
                    XDMApplication.g_Task.xdmAgentDmCloseConnection();
                }
                else
                    XDMApplication.g_Task.xdmAgentDlCloseConnection();
            }
            else
            {
                FileLog.DEBUG.I("== receive Timer[" + m_nRecvCount + "]");
                m_nRecvCount++;
            }
        }
    }
}
