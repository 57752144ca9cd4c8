package com.norrora.dlagent;

import com.norrora.db.XDB;
import com.norrora.db.XDBFileAdapter;
import com.norrora.db.XDBFumoAdp;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.tp.XTPAdapter;
import com.sec.android.norrora.log.FileLog;

/**
 * Download agent: the DL transport (app id 1) with its retry counts, and the state of the package file
 * being written. XFOTADlAgentHandler runs the download steps on top of it.
 */
public class XFOTADlAgent implements XDLInterface, XTPInterface
{
	public XTPAdapter				m_HttpDLAdapter = null;
	public XFOTADlAgentHandler		m_DlAgentHandler = null;

	private static int				m_nDlTpRetryCount = 0;
	private static int				m_nDlTpRetryFailCount = 0;
	private static int				m_nFileSaveIndex = 1;	// 1 app data, 2 external, 3 external SD
	private static boolean			m_bWriteStatus = false;	// first block of the file written

	public XFOTADlAgent()
	{
		m_HttpDLAdapter = new XTPAdapter();
	}

	/**
	 * @return true when the FUMO status holds a download still to be run or finished
	 */
	public static boolean xfotaDlAgentIsStatus()
	{
		int nStatus = XDBFumoAdp.xdbGetFUMOStatus();

		switch (nStatus)
		{
			case XDL_STATE_IDLE_START:
			case XDL_STATE_DOWNLOAD_IN_PROGRESS:
			case XDL_STATE_DOWNLOAD_COMPLETE:
			case XDL_STATE_DOWNLOAD_DESCRIPTOR:
				return true;
			default:
				return false;
		}
	}

	public int xfotaDlTpInit(int appId)
	{
		return m_HttpDLAdapter.xtpAdpInit(appId);
	}

	public boolean xfotaDlTpCheckRetry()
	{
		if (m_nDlTpRetryCount < XTP_DL_RETRY_COUNT_MAX)
		{
			m_nDlTpRetryCount++;
			FileLog.DEBUG.I("DL retry " + m_nDlTpRetryCount);
			return true;
		}
		return false;
	}

	public static void xfotaDlTpSetRetryCount(int nCount)
	{
		m_nDlTpRetryCount = nCount;
	}

	public static int xfotaDlTpGetRetryFailCount()
	{
		return m_nDlTpRetryFailCount;
	}

	public static void xfotaDlTpSetRetryFailCount(int nCount)
	{
		m_nDlTpRetryFailCount = nCount;
	}

	public void xfotaDlTpClose(int appId)
	{
		m_HttpDLAdapter.xtpAdpClose(appId);
	}

	public void xfotaDlTpCloseNetWork(int appId)
	{
		m_HttpDLAdapter.xtpAdpCloseNetWork(appId);
	}

	public static int xfotaDlAgentGetFileSaveIndex()
	{
		return m_nFileSaveIndex;
	}

	public static void xfotaDlAgentSetFileSaveIndex(int nIndex)
	{
		m_nFileSaveIndex = nIndex;
	}

	public static boolean xfotaDlAgentGetWriteStatus()
	{
		return m_bWriteStatus;
	}

	public static void xfotaDlAgentSetWriteStatus(boolean bStatus)
	{
		m_bWriteStatus = bStatus;
	}

	/**
	 * Compares the package file with the package size (PkgSize). With no size known, a file that holds
	 * anything counts as whole, because a response is read to its end.
	 *
	 * @return 0 download complete, 1 more to fetch, 2 file larger than the package (failed)
	 */
	public int xfotaDlAgentGetHttpConStatus()
	{
		int nFileSize = XDBFileAdapter.xdbAdpGetFileSize(XDB.xdbGetFileIdFirmwareData());
		int nObjectSize = XDBFumoAdp.xdbGetFUMOObjectSize();

		FileLog.DEBUG.I("file size [" + nFileSize + "] object size [" + nObjectSize + "]");

		if (nFileSize <= 0)
		{
			return 1;
		}
		if (nObjectSize <= 0 || nFileSize == nObjectSize)
		{
			return 0;
		}
		if (nFileSize < nObjectSize)
		{
			return 1;
		}
		return 2;
	}

	/**
	 * @return the offset to resume from (the bytes already in the package file), "" when it is empty
	 */
	public String xfotaDlAgentGetHttpContentRange(boolean bDownloadMode)
	{
		int nFileSize = XDBFileAdapter.xdbAdpGetFileSize(XDB.xdbGetFileIdFirmwareData());

		FileLog.DEBUG.I("download mode [" + bDownloadMode + "] offset [" + nFileSize + "]");
		if (nFileSize <= 0)
		{
			return "";
		}
		return String.valueOf(nFileSize);
	}

	public void xfotaDlAgentInitBuffer()
	{
		if (XTPAdapter.g_HttpObj != null && XTPAdapter.g_HttpObj[1] != null)
		{
			XTPAdapter.g_HttpObj[1].pReceiveBuffer = null;
			XTPAdapter.g_HttpObj[1].pChunkBuffer = null;
		}
	}
}
