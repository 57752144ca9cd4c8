package com.norrora.noti;

import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XNOTIInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.norrora.log.FileLog;

import java.util.LinkedList;

/**
 * Push queue: received pushes wait here and are handed one at a time to event 30; notifications deferred
 * while a session runs are kept in the noti DB (id 300) and resumed with event 31.
 */
public class XNOTIAdapter implements XNOTIInterface, XEventInterface, XUIInterface
{
	private static final LinkedList<XNOTIData> m_PushDataQueue = new LinkedList<XNOTIData>();
	private static boolean m_bNotiProcessing = false;

	public static void xnotiAddPushDataQueue(int type, byte[] pushData)
	{
		synchronized (m_PushDataQueue)
		{
			m_PushDataQueue.add(new XNOTIData(type, pushData));
			FileLog.DEBUG.I("queued push, count " + m_PushDataQueue.size());
		}
	}

	public static boolean xnotiGetNotiProcessing()
	{
		return m_bNotiProcessing;
	}

	/**
	 * Hands the next queued push to event 30, or ends processing when the queue is empty.
	 */
	public static void xnotiPushDataHandling()
	{
		XNOTIData pData;

		synchronized (m_PushDataQueue)
		{
			pData = m_PushDataQueue.poll();
			m_bNotiProcessing = (pData != null);
		}

		if (pData == null)
		{
			FileLog.DEBUG.I("push queue empty");
			return;
		}

		XNOTIMessage pMsg = new XNOTIMessage();
		pMsg.pushType = pData.type;
		pMsg.pBody = pData.pushData;
		pMsg.pBodySize = (pData.pushData == null) ? 0 : pData.pushData.length;
		XDMMsg.xdmSendMessage(XEVENT_NOTI_RECEIVED, pMsg, null);
	}

	/**
	 * @param uiMode XNOTI_MODE_* of the notification; gives the UI request XUI_DM_NOTI_NOT_SPECIFIED (110) ..
	 *               XUI_DM_NOTI_FOREGROUND (114)
	 */
	public static void xnotiPushAdpProcessNotiMessage(int uiMode)
	{
		FileLog.DEBUG.I("uiMode : " + uiMode);
		XUIAdapter.xuiAdpRequestNoti(XUI_DM_NOTI_NOT_SPECIFIED - XNOTI_MODE_NOT_SPECIFIED + uiMode);
	}

	public static void xnotiPushAdpClearSessionStatus()
	{
		XDBProfileListAdp.xdbSetSessionSaveStatus(XNOTI_SESSION_SAVE_NONE, 0, 0);
	}

	/**
	 * Runs a notification that was deferred in the noti DB: it is removed there and posted as event 31.
	 */
	public static void xnotiPushAdpHandleNotiQueue()
	{
		if (!XDBNotiAdp.xdbNotiExistInfo())
		{
			return;
		}

		XDBNotiInfo pNotiInfo = XDBNotiAdp.xdbNotiGetInfo();
		if (pNotiInfo == null)
		{
			return;
		}

		XDBNotiAdp.xdbNotiDeleteSessionId(pNotiInfo.m_szSessionId);
		XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, pNotiInfo, null);
	}

	public static void xnotiPushAdpResumeNotiAction(int appId)
	{
		FileLog.DEBUG.I("appId : " + appId);
		xnotiPushAdpHandleNotiQueue();
	}

	/**
	 * Drops the deferred notifications and the pushes still waiting in the queue.
	 */
	public static void xnotiPushAdpDeleteAllNotiQueue()
	{
		synchronized (m_PushDataQueue)
		{
			m_PushDataQueue.clear();
		}

		String szLastSessionId = null;
		while (XDBNotiAdp.xdbNotiExistInfo())
		{
			XDBNotiInfo pNotiInfo = XDBNotiAdp.xdbNotiGetInfo();
			// stop when a row cannot be read or its delete did not take
			if (pNotiInfo == null || (szLastSessionId != null && szLastSessionId.equals(pNotiInfo.m_szSessionId)))
			{
				break;
			}
			szLastSessionId = pNotiInfo.m_szSessionId;
			XDBNotiAdp.xdbNotiDeleteSessionId(szLastSessionId);
		}
	}

	public static void clearNotification()
	{
		XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_OFF);
	}

	public static void clearNotificationQueue()
	{
		xnotiPushAdpDeleteAllNotiQueue();
	}
}
