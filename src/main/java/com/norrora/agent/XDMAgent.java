package com.norrora.agent;

import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.tp.XTPAdapter;
import com.sec.android.norrora.log.FileLog;

/**
 * DM agent: the DM transport (app id 0) with its retry count and the sync mode (0 idle, 1 in a
 * session). XDMAgentHandler runs the DM session on top of it; XDMTask gives the handler this
 * agent's adapter.
 */
public class XDMAgent implements XDMInterface, XTPInterface
{
	public XTPAdapter				m_HttpDMAdapter = null;
	public XDMAgentHandler			m_AgentHandler = null;

	private static int				m_nSyncMode = 0;
	private static int				m_nDmTpRetryCount = 0;

	public XDMAgent()
	{
		m_HttpDMAdapter = new XTPAdapter();
	}

	public static void xdmAgentSetSyncMode(int nMode)
	{
		FileLog.DEBUG.I("sync mode " + m_nSyncMode + " -> " + nMode);
		m_nSyncMode = nMode;
	}

	public static int xdmAgentGetSyncMode()
	{
		return m_nSyncMode;
	}

	public int xdmAgentTpInit(int appId)
	{
		return m_HttpDMAdapter.xtpAdpInit(appId);
	}

	public boolean xdmAgentTpCheckRetry()
	{
		if (m_nDmTpRetryCount < XTP_RETRY_COUNT_MAX)
		{
			m_nDmTpRetryCount++;
			FileLog.DEBUG.I("DM retry " + m_nDmTpRetryCount);
			return true;
		}
		return false;
	}

	public static void xdmAgentTpSetRetryCount(int nCount)
	{
		m_nDmTpRetryCount = nCount;
	}

	public void xdmAgentTpClose(int appId)
	{
		m_HttpDMAdapter.xtpAdpClose(appId);
	}

	public void xdmAgentTpCloseNetwork(int appId)
	{
		m_HttpDMAdapter.xtpAdpCloseNetWork(appId);
	}
}
