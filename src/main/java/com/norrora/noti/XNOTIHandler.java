package com.norrora.noti;

import com.norrora.db.XDB;
import com.norrora.eng.core.XDMAuth;
import com.norrora.eng.core.XDMBase64;
import com.norrora.interfaces.XNOTIInterface;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.norrora.log.FileLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Decodes an OMA-DM 1.2 notification (package #0):
 * digest (128 bits) | version (10) | ui-mode (2) | initiator (1) | future (27) | session id (16) |
 * server id length (8) | server id | vendor body: opmode (4) | job id (64) | pad (4).
 */
public class XNOTIHandler implements XNOTIInterface, XSPDInterface
{
	private static final int XNOTI_VERSION_1_2 = 12;
	private static final int XNOTI_HEADER_FIXED_LEN = 8;		// version .. server id length
	private static final int XNOTI_BODY_LEN = 9;				// (4 + 64 + 4) bits

	public XNOTIHandler()
	{
	}

	/**
	 * @return a copy of the message, or null when it holds no data
	 */
	public XNOTIMessage xnotiPushHdleMessageCopy(XNOTIMessage pMsg)
	{
		if (pMsg == null || pMsg.pBody == null || pMsg.pBody.length == 0)
		{
			FileLog.DEBUG.E("push message is empty");
			return null;
		}

		XNOTIMessage pCopy = new XNOTIMessage();
		pCopy.pushType = pMsg.pushType;
		pCopy.pBody = Arrays.copyOf(pMsg.pBody, pMsg.pBody.length);
		pCopy.pBodySize = pCopy.pBody.length;
		return pCopy;
	}

	/**
	 * @return the decoded notification, or null when the package does not parse or its digest is wrong
	 */
	public XNOTI xnotiPushHdleMsgHandler(XNOTIMessage pMsg)
	{
		if (pMsg == null || pMsg.pBody == null)
		{
			return null;
		}

		byte[] pData = pMsg.pBody;
		int nLen = Math.min(pMsg.pBodySize, pData.length);
		int nPos = XNOTI_DIGEST_LEN;

		if (nLen < XNOTI_DIGEST_LEN + XNOTI_HEADER_FIXED_LEN)
		{
			FileLog.DEBUG.E("package #0 too short: " + nLen);
			return null;
		}

		XNOTI ptNoti = new XNOTI();
		ptNoti.appId = 0;
		ptNoti.mimeType = XNOTI_MIMETYPE_SYNCML_DM_NOTI;
		ptNoti.digestdata = Arrays.copyOfRange(pData, 0, XNOTI_DIGEST_LEN);

		int nBits = ((pData[nPos] & 0xff) << 8) | (pData[nPos + 1] & 0xff);
		ptNoti.triggerHeader.version = nBits >> 6;
		ptNoti.triggerHeader.uiMode = ((nBits >> 4) & 0x03) + 1;
		ptNoti.triggerHeader.initiator = (nBits >> 3) & 0x01;
		nPos += 5;

		if (ptNoti.triggerHeader.version != XNOTI_VERSION_1_2)
		{
			FileLog.DEBUG.E("unsupported version: " + ptNoti.triggerHeader.version);
			return null;
		}

		int nSessionId = ((pData[nPos] & 0xff) << 8) | (pData[nPos + 1] & 0xff);
		ptNoti.triggerHeader.m_szSessionID = String.format(Locale.US, "%X", nSessionId);
		nPos += 2;

		int nServerIdLen = pData[nPos] & 0xff;
		nPos++;
		if (nServerIdLen == 0 || nPos + nServerIdLen + XNOTI_BODY_LEN > nLen)
		{
			FileLog.DEBUG.E("bad server id length or missing body: " + nServerIdLen);
			return null;
		}
		ptNoti.triggerHeader.m_szServerID = new String(pData, nPos, nServerIdLen, StandardCharsets.UTF_8);
		nPos += nServerIdLen;

		ptNoti.nBodySize = nLen - nPos;
		ptNoti.triggerBody.opmode = (pData[nPos] >> 4) & 0x0f;
		// the 64-bit job id starts after the opmode nibble and ends before the pad nibble
		long lJobId = pData[nPos] & 0x0f;
		for (int i = 1; i < XNOTI_BODY_LEN - 1; i++)
		{
			lJobId = (lJobId << 8) | (pData[nPos + i] & 0xff);
		}
		ptNoti.triggerBody.pushjobId = (lJobId << 4) | ((pData[nPos + XNOTI_BODY_LEN - 1] >> 4) & 0x0f);

		FileLog.DEBUG.H("uiMode[" + ptNoti.triggerHeader.uiMode + "] session[" + ptNoti.triggerHeader.m_szSessionID + "] server["
				+ ptNoti.triggerHeader.m_szServerID + "] opmode[" + ptNoti.triggerBody.opmode + "] jobId[" + ptNoti.triggerBody.pushjobId + "]");

		// The digest covers the trigger (header and body). It can only be checked once a server nonce is known.
		String szDigest = XDB.xdbGetNotiDigest(ptNoti.triggerHeader.m_szServerID, XDMAuth.XDM_CRED_TYPE_HMAC,
				Arrays.copyOfRange(pData, XNOTI_DIGEST_LEN, nLen), nLen - XNOTI_DIGEST_LEN);
		if (szDigest == null)
		{
			FileLog.DEBUG.I("no server nonce, digest not checked");
		}
		else if (!Arrays.equals(XDMBase64.xdmBase64Decode(szDigest.getBytes(StandardCharsets.US_ASCII)), ptNoti.digestdata))
		{
			FileLog.DEBUG.E("digest mismatch");
			return null;
		}

		return ptNoti;
	}
}
