/*
 * Keeps one DM session at a time in static fields, moved forward by the events
 * xdmAgentHdlrContinueSession dispatches. Outgoing Status, Results and client commands pile up in
 * m_OutCmds, and xdmAgentHdlrSendPackage builds them into one package, then clears the list and
 * restarts command ids at 1. Received commands sit in m_PendingCmds, which is consumed from the
 * front, so a UI alert can pause the run and the user's answer resumes it at the next command. The
 * Status of the server's SyncHdr is queued before any command's answer, and the end-of-session
 * test counts on that.
 */
package com.norrora.agent;

import android.text.TextUtils;

import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.dlagent.XFOTADl;
import com.norrora.eng.core.XDMAuth;
import com.norrora.eng.core.XDMBase64;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMMsg;
import com.norrora.eng.core.XDMOmTree;
import com.norrora.eng.core.XDMUic;
import com.norrora.eng.core.XDMUicOption;
import com.norrora.eng.core.XDMUicResult;
import com.norrora.eng.parser.XDMBuilder;
import com.norrora.eng.parser.XDMParser;
import com.norrora.eng.parser.XDMParserAdd;
import com.norrora.eng.parser.XDMParserAlert;
import com.norrora.eng.parser.XDMParserAtomic;
import com.norrora.eng.parser.XDMParserCred;
import com.norrora.eng.parser.XDMParserDelete;
import com.norrora.eng.parser.XDMParserExec;
import com.norrora.eng.parser.XDMParserGet;
import com.norrora.eng.parser.XDMParserGroup;
import com.norrora.eng.parser.XDMParserItem;
import com.norrora.eng.parser.XDMParserMeta;
import com.norrora.eng.parser.XDMParserMsg;
import com.norrora.eng.parser.XDMParserReplace;
import com.norrora.eng.parser.XDMParserResults;
import com.norrora.eng.parser.XDMParserStatus;
import com.norrora.eng.parser.XDMParserSyncHeader;
import com.norrora.eng.parser.XDMParserTarget;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XUICInterface;
import com.norrora.tp.XTPAdapter;
import com.norrora.tp.XTPNetRecvTimer;
import com.norrora.tp.XTPNetSendTimer;
import com.sec.android.norrora.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Runs the OMA-DM session on the XDMTask thread, one step per task event:
 * <ul>
 * <li>12: opens the DM connection and sends package 1 (SyncHdr with the profile's credentials, Alert 1201,
 * or 1200 with the push's session id, and Replace of ./DevInfo);</li>
 * <li>13: reads the server's package, answers its auth challenge or runs its commands on the management tree,
 * then sends the Status/Results (back to 13) or, when the server sent Final and nothing needs an answer,
 * posts 15; a server UI alert (1100-1104) posts 20 and waits;</li>
 * <li>21: the user's answer to that alert; the remaining commands then run as in 13;</li>
 * <li>15: frees the session, resets the sync mode and starts the download an Exec of
 * ./SEAndroidPolicy/DownloadAndUpdate asked for.</li>
 * </ul>
 * Transport results go back to XDMTask as 11 (connect), 16 (send), 17 (receive) and 14 (HTTP error 242,
 * protocol error 243). The session state is static, so xdmAgentClose() can drop it from anywhere.
 */
public class XDMAgentHandler extends XDMAgent implements XEventInterface, XUICInterface, XSPDInterface, XDLInterface
{
	private static final String		XDM_VERDTD					= "1.2";
	private static final String		XDM_VERPROTO				= "DM/1.2";
	private static final String		XDM_FORMAT_B64				= "b64";
	private static final String		XDM_FORMAT_CHR				= "chr";
	/**
	 * A challenged 401/407 may resend package 1 three times; the fourth in one session makes
	 * m_nAuthCount 4, which is above this and ends the session.
	 */
	private static final int		XDM_AUTH_RETRY_MAX			= 3;

	/**
	 * 1100 and 1104 bound the UI alert codes, and xdmAgentHdlrGetUicType maps the codes between
	 * them in order.
	 */
	private static final int		XDM_ALERT_DISPLAY			= 1100;
	private static final int		XDM_ALERT_MULTI_CHOICE		= 1104;
	private static final int		XDM_ALERT_SERVER_INITIATED	= 1200;
	private static final int		XDM_ALERT_CLIENT_INITIATED	= 1201;
	private static final int		XDM_ALERT_NEXT_MESSAGE		= 1222;

	/**
	 * Each leaf goes into the Replace of package 1 as a chr item whose value is read from the
	 * tree.
	 */
	private static final String[]	XDM_DEVINFO_LEAVES			= {"DevId", "Man", "Mod", "DmV", "Lang"};

	private static XDMOmTree		m_OmTree = null;
	private static String			m_szServerUrl = null;
	private static String			m_szRespUri = null;
	private static String			m_szDeviceId = null;
	private static String			m_szSessionId = null;
	private static boolean			m_bServerInitiated = false;
	/**
	 * Pre-incremented before each send, so package 1 carries MsgID 1.
	 */
	private static int				m_nMsgId = 0;
	/**
	 * Restarts at 1 for every outgoing package; each queued Alert, Replace, Status and Results
	 * takes the next value.
	 */
	private static int				m_nCmdId = 1;
	/**
	 * MsgID of the last parsed server message, used as MsgRef of every Status and Results queued
	 * in reply.
	 */
	private static int				m_nServerMsgId = 0;
	/**
	 * Starts from the profile and can be changed by a server Chal that names another known type.
	 */
	private static int				m_nAuthType = XDMAuth.XDM_CRED_TYPE_NONE;
	private static boolean			m_bAuthenticated = false;
	private static int				m_nAuthCount = 0;
	/**
	 * Set by a challenged 401/407 and cleared for each received package; when set, package 1's
	 * commands are queued again after the answers.
	 */
	private static boolean			m_bResendInit = false;
	private static XDMParserMsg		m_RecvMsg = null;
	private static XDMList			m_PendingCmds = null;	// received commands not yet run
	private static XDMList			m_OutCmds = null;		// Status/Results/commands of the next package
	private static XDMParserAlert	m_UicAlert = null;		// alert waiting for the user's answer

	public XDMAgentHandler()
	{
	}

	/**
	 * Only the UI answer event reads param, which must then be an XDMUicResult or null.
	 */
	public void xdmAgentHdlrContinueSession(int event, Object param)
	{
		FileLog.DEBUG.I("event " + event);

		switch (event)
		{
			case XEVENT_DM_START:
				xdmAgentHdlrStartSession();
				break;

			case XEVENT_DM_CONTINUE:
				xdmAgentHdlrReceivePackage();
				break;

			case XEVENT_UIC_RESPONSE:
				xdmAgentHdlrUicResponse((XDMUicResult) param);
				break;

			case XEVENT_DM_FINISH:
				xdmAgentHdlrFinishSession();
				break;

			default:
				FileLog.DEBUG.E("not a session event " + event);
				break;
		}
	}

	/**
	 * Drops the session (after an abort, or at its end): workspace, the push's noti event and the sync mode.
	 */
	public static void xdmAgentClose()
	{
		FileLog.DEBUG.I("");
		// Clearing the noti event means the next start is client-initiated unless a new push
		// stores one.
		xdmAgentHdlrFreeWorkspace();
		XDBProfileListAdp.xdbSetNotiEvent(0);
		XDMAgent.xdmAgentSetSyncMode(0);
	}

	/**
	 * Puts every field back to its declared value, so the next session counts from MsgID 1 and
	 * CmdID 1.
	 */
	private static void xdmAgentHdlrFreeWorkspace()
	{
		m_OmTree = null;
		m_szServerUrl = null;
		m_szRespUri = null;
		m_szDeviceId = null;
		m_szSessionId = null;
		m_bServerInitiated = false;
		m_nMsgId = 0;
		m_nCmdId = 1;
		m_nServerMsgId = 0;
		m_nAuthType = XDMAuth.XDM_CRED_TYPE_NONE;
		m_bAuthenticated = false;
		m_nAuthCount = 0;
		m_bResendInit = false;
		m_RecvMsg = null;
		m_PendingCmds = null;
		m_OutCmds = null;
		m_UicAlert = null;
	}

	private void xdmAgentHdlrStartSession()
	{
		int nRet;

		try
		{
			// The connection is opened before the workspace is reset; if it fails, any earlier
			// session state is left as it was and only the connect failure is posted.
			nRet = m_HttpDMAdapter.xtpAdpOpen(0);
		}
		catch (SocketTimeoutException e)
		{
			FileLog.DEBUG.E(e.toString());
			nRet = XTP_RET_CONNECTION_FAIL;
		}
		if (nRet != 0)
		{
			FileLog.DEBUG.E("xtpAdpOpen fail " + nRet);
			XDMMsg.xdmSendMessage(XEVENT_DM_CONNECTFAIL, null, null);
			return;
		}

		xdmAgentHdlrFreeWorkspace();
		m_OmTree = new XDMOmTree();
		m_OmTree.xdmOmInitTree();
		// The profile's server URL is the target until a server package gives a RespURI.
		m_szServerUrl = XDB.xdbGetServerUrl(0);
		m_szDeviceId = xdmAgentHdlrGetTreeValue("./DevInfo/DevId");
		m_nAuthType = XDBProfileAdp.xdbGetAuthType();

		// A push stores its session id and noti event (XDMTask event 31) before the session starts.
		String szSessionId = XDBProfileListAdp.xdbGetSessionID(0);
		// Server-initiated only when both a noti event and a stored session id exist; otherwise a
		// new id is made and saved for profile 0.
		if (XDBProfileListAdp.xdbGetNotiEvent() != 0 && !TextUtils.isEmpty(szSessionId))
		{
			m_bServerInitiated = true;
			m_szSessionId = szSessionId;
		}
		else
		{
			// nextInt(0xFFFF) gives 0..65534, so the id is 1..65535 in upper-case hex, e.g. 43981
			// becomes "ABCD".
			m_szSessionId = Integer.toHexString(new SecureRandom().nextInt(0xFFFF) + 1).toUpperCase();
			XDBProfileListAdp.xdbSetSessionID(0, m_szSessionId);
		}
		FileLog.DEBUG.I("session " + m_szSessionId + (m_bServerInitiated ? " server" : " client") + " initiated");

		xdmAgentHdlrAddInitCommands();
		// Package 1 is sent as Final.
		xdmAgentHdlrSendPackage(true);
	}

	/**
	 * Alert 1201/1200 and Replace of the ./DevInfo leaves.
	 */
	private void xdmAgentHdlrAddInitCommands()
	{
		XDMParserAlert alert = new XDMParserAlert();
		// The Alert and Replace take the next two command ids: 1 and 2 in package 1, or numbers
		// after the Status entries already queued when resent after a challenge.
		alert.cmdid = m_nCmdId++;
		alert.m_szData = String.valueOf(m_bServerInitiated ? XDM_ALERT_SERVER_INITIATED : XDM_ALERT_CLIENT_INITIATED);
		m_OutCmds = XDMList.xdmListAppend(m_OutCmds, alert);

		XDMParserReplace replace = new XDMParserReplace();
		replace.cmdid = m_nCmdId++;
		for (String szLeaf : XDM_DEVINFO_LEAVES)
		{
			String szUri = "./DevInfo/" + szLeaf;
			replace.itemlist = XDMList.xdmListAppend(replace.itemlist,
					xdmAgentHdlrMakeItem(null, szUri, XDM_FORMAT_CHR, null, xdmAgentHdlrGetTreeValue(szUri)));
		}
		m_OutCmds = XDMList.xdmListAppend(m_OutCmds, replace);
	}

	/**
	 * Builds the next package from m_OutCmds and sends it; success posts 13.
	 */
	private void xdmAgentHdlrSendPackage(boolean bFinal)
	{
		// Once a server gave a RespURI every later package goes there; until then the profile URL
		// is used.
		String szUrl = TextUtils.isEmpty(m_szRespUri) ? m_szServerUrl : m_szRespUri;
		String szHmac = "";
		int nRet;

		XDMParserSyncHeader header = new XDMParserSyncHeader();
		header.m_szVerDTD = XDM_VERDTD;
		header.m_szVerProto = XDM_VERPROTO;
		header.m_szSessionId = m_szSessionId;
		header.msgid = ++m_nMsgId;
		header.target = xdmAgentHdlrMakeTarget(szUrl);
		header.source = xdmAgentHdlrMakeTarget(m_szDeviceId);
		// No Cred once authenticated, and none for types other than basic and MD5; HMAC goes in
		// the HTTP header instead.
		header.cred = xdmAgentHdlrMakeCred();

		byte[] pBuf = XDMBuilder.xdmBldPackage(header, m_OutCmds, bFinal);
		// The list is cleared and command ids restart right after building, whatever the send
		// result, so the next package numbers its commands from 1.
		m_OutCmds = null;
		m_nCmdId = 1;

		if (m_nAuthType == XDMAuth.XDM_CRED_TYPE_HMAC)
		{
			// The HMAC header is computed over the exact bytes just built, with the stored client
			// nonce decoded from Base64; for other types szHmac stays empty.
			szHmac = XDMAuth.xdmAuthMakeHmacHeader(XDBProfileAdp.xdbGetUsername(), XDBProfileAdp.xdbGetClientPassword(),
					xdmAgentHdlrDecodeNonce(XDBProfileAdp.xdbGetClientNonce()), pBuf, pBuf.length);
		}

		try
		{
			nRet = m_HttpDMAdapter.xtpAdpSetHttpObj(szUrl, szHmac, "", "POST", 0, false);
			if (nRet == 4)
			{
				// The server moved the session to another protocol/host/port: the adapter has written it into
				// the profile (XDMTask restores the original at the end), so connect there.
				FileLog.DEBUG.I("server moved to " + szUrl);
				XDBProfileAdp.xdbSetChangedProtocol(true);
				m_HttpDMAdapter.xtpAdpClose(0);
				nRet = m_HttpDMAdapter.xtpAdpInit(0);
				// Each reconnect step runs only after the previous one returned 0, so the first
				// non-zero code is what the result mapping below sees.
				if (nRet == 0)
					nRet = m_HttpDMAdapter.xtpAdpOpen(0);
				if (nRet == 0)
					nRet = m_HttpDMAdapter.xtpAdpSetHttpObj(szUrl, szHmac, "", "POST", 0, false);
			}
			else if (XTPAdapter.g_HttpObj[0] != null && XTPAdapter.g_HttpObj[0].nHttpConnection == 1)
			{
				// the last response closed the connection
				nRet = m_HttpDMAdapter.xtpAdpOpen(0);
			}
			if (nRet == 0)
				nRet = m_HttpDMAdapter.xtpAdpSendData(pBuf, pBuf.length, 0);
		}
		catch (SocketTimeoutException e)
		{
			FileLog.DEBUG.E(e.toString());
			// The send timer is stopped here because the timeout left the send unfinished.
			XTPNetSendTimer.xtpEndTimer();
			nRet = XTP_RET_SEND_FAIL;
		}

		// 0 posts 13 to read the answer; connect or init failures post 11; any other code,
		// including a send timeout, posts 16.
		if (nRet == 0)
		{
			XDMMsg.xdmSendMessage(XEVENT_DM_CONTINUE, null, null);
		}
		else if (nRet == XTP_RET_CONNECTION_FAIL || nRet == XTP_RET_INIT_FAIL)
		{
			FileLog.DEBUG.E("connect fail " + nRet);
			XDMMsg.xdmSendMessage(XEVENT_DM_CONNECTFAIL, null, null);
		}
		else
		{
			FileLog.DEBUG.E("send fail " + nRet);
			XDMMsg.xdmSendMessage(XEVENT_DM_SENDFAIL, null, null);
		}
	}

	private void xdmAgentHdlrReceivePackage()
	{
		ByteArrayOutputStream pReceiveBuffer = new ByteArrayOutputStream();
		int nRet;

		try
		{
			nRet = m_HttpDMAdapter.xtpAdpReceiveData(pReceiveBuffer, 0);
		}
		catch (Exception e)
		{
			FileLog.DEBUG.E(e.toString());
			XTPNetRecvTimer.xtpNetRecvEndTimer();
			nRet = XTP_RET_RECEIVE_FAIL;
		}

		// An HTTP response failure aborts the session with the HTTP error reason; a lost
		// connection posts 11 and any other non-zero code posts 17.
		if (nRet == XTP_RET_HTTP_RES_FAIL)
		{
			XDMMsg.xdmSendMessage(XEVENT_DM_ABORT, XDMMsg.xdmCreateAbortMessage(XEVENT_ABORT_HTTP_ERROR, false), null);
			return;
		}
		else if (nRet == XTP_RET_CONNECTION_FAIL)
		{
			XDMMsg.xdmSendMessage(XEVENT_DM_CONNECTFAIL, null, null);
			return;
		}
		else if (nRet != 0)
		{
			XDMMsg.xdmSendMessage(XEVENT_DM_RECEIVEFAIL, null, null);
			return;
		}

		byte[] pBuf = pReceiveBuffer.toByteArray();
		XDMParserMsg msg = new XDMParserMsg();
		nRet = new XDMParser(pBuf, pBuf.length, msg).xdmParParse();
		// A parse error, a missing SyncHdr or a workspace already dropped (no tree) aborts instead
		// of answering.
		if (nRet != 0 || msg.header == null || m_OmTree == null)
		{
			FileLog.DEBUG.E("package parse fail " + nRet);
			xdmAgentHdlrAbort();
			return;
		}

		m_RecvMsg = msg;
		m_nServerMsgId = msg.header.msgid;
		// Cleared per package so only a challenge in this package queues package 1 again.
		m_bResendInit = false;
		// An empty RespURI keeps the one an earlier package gave.
		if (!TextUtils.isEmpty(msg.header.m_szRespUri))
			m_szRespUri = msg.header.m_szRespUri;

		int nCredStatus = xdmAgentHdlrCheckServerCred(msg.header.cred);
		// The SyncHdr Status is queued with CmdRef 0 before any command's answer; the
		// end-of-session test in xdmAgentHdlrRunCommands counts on it being the only entry when
		// nothing else is owed.
		xdmAgentHdlrAddStatus(0, "SyncHdr", msg.header.target, msg.header.source, nCredStatus);
		// commands of a server whose credentials do not match are not run
		m_PendingCmds = (nCredStatus == 401) ? null : msg.cmdlist;
		xdmAgentHdlrRunCommands();
	}

	/**
	 * Runs the received commands in order; stops at a UI alert (event 20) until its answer (21) comes.
	 */
	private void xdmAgentHdlrRunCommands()
	{
		// Each command is unlinked before it runs, so after a pause for a UI alert the loop
		// resumes at the one after it.
		while (m_PendingCmds != null)
		{
			Object cmd = m_PendingCmds.item;
			m_PendingCmds = m_PendingCmds.next;

			// The UI alert's Status is not queued here but when the answer arrives, which keeps
			// statuses in command order.
			if (cmd instanceof XDMParserAlert && xdmAgentHdlrGetUicType((XDMParserAlert) cmd) != XUIC_TYPE_NONE)
			{
				m_UicAlert = (XDMParserAlert) cmd;
				XDMMsg.xdmSendMessage(XEVENT_UIC_REQUEST, xdmAgentHdlrMakeUicOption(m_UicAlert), null);
				return;
			}
			// The first failing command aborts the session; later commands are not run and the
			// queued answers are not sent.
			if (xdmAgentHdlrExecCommand(cmd) != 0)
			{
				xdmAgentHdlrAbort();
				return;
			}
		}

		// After a 401/407 with Chal, the Alert and DevInfo Replace go out again in the same
		// package as the answers, with credentials made from the stored client nonce.
		if (m_bResendInit)
			xdmAgentHdlrAddInitCommands();

		if (m_RecvMsg.is_final == 0)
		{
			// more messages of the server's package follow: ask for the next one
			XDMParserAlert alert = new XDMParserAlert();
			alert.cmdid = m_nCmdId++;
			alert.m_szData = String.valueOf(XDM_ALERT_NEXT_MESSAGE);
			m_OutCmds = XDMList.xdmListAppend(m_OutCmds, alert);
			xdmAgentHdlrSendPackage(false);
		}
		else if (XDMList.xdmListGetCount(m_OutCmds) == 1 && xdmAgentHdlrIsStatusOk((XDMParserStatus) m_OutCmds.item))
		{
			// Final and nothing but the status of the server's header to answer: the session is over
			FileLog.DEBUG.I("session end");
			m_OutCmds = null;
			XDMMsg.xdmSendMessage(XEVENT_DM_FINISH, null, null);
		}
		else
		{
			// The answers go out as a Final package, and event 13 reads the next server package.
			xdmAgentHdlrSendPackage(true);
		}
	}

	/**
	 * @return 0, or -1 for a protocol error that ends the session
	 */
	private int xdmAgentHdlrExecCommand(Object cmd)
	{
		// Dispatches on the parsed class; a class not listed here is skipped with no Status. A
		// Group recurses, so a -1 from any nested command reaches the caller.
		if (cmd instanceof XDMParserStatus)
		{
			return xdmAgentHdlrHandleStatus((XDMParserStatus) cmd);
		}
		else if (cmd instanceof XDMParserResults)
		{
			FileLog.DEBUG.I("Results from the server ignored");
		}
		else if (cmd instanceof XDMParserAlert)
		{
			XDMParserAlert alert = (XDMParserAlert) cmd;
			// NoResp suppresses the Status; otherwise a non-UI alert is accepted with the tree's
			// OK status.
			if (alert.is_noresp == 0)
				xdmAgentHdlrAddStatus(alert.cmdid, "Alert", null, null, XDMOmTree.XDM_OMTREE_STATUS_OK);
		}
		else if (cmd instanceof XDMParserGet)
		{
			XDMParserGet get = (XDMParserGet) cmd;
			for (XDMList list = get.itemlist; list != null; list = list.next)
			{
				String szUri = xdmAgentHdlrGetTargetUri((XDMParserItem) list.item);
				int nStatus = m_OmTree.xdmOmGet(szUri);
				if (get.is_noresp == 0)
					xdmAgentHdlrAddStatus(get.cmdid, "Get", szUri, null, nStatus);
				// Results only for nodes read without error: a Get of two URIs, one missing,
				// queues two Statuses and one Results.
				if (nStatus == XDMOmTree.XDM_OMTREE_STATUS_OK)
					xdmAgentHdlrAddResults(get.cmdid, szUri);
			}
		}
		else if (cmd instanceof XDMParserAdd)
		{
			XDMParserAdd add = (XDMParserAdd) cmd;
			xdmAgentHdlrWriteItems("Add", add.cmdid, add.is_noresp, add.meta, add.itemlist);
		}
		else if (cmd instanceof XDMParserReplace)
		{
			XDMParserReplace replace = (XDMParserReplace) cmd;
			xdmAgentHdlrWriteItems("Replace", replace.cmdid, replace.is_noresp, replace.meta, replace.itemlist);
		}
		else if (cmd instanceof XDMParserDelete)
		{
			XDMParserDelete delete = (XDMParserDelete) cmd;
			for (XDMList list = delete.itemlist; list != null; list = list.next)
			{
				String szUri = xdmAgentHdlrGetTargetUri((XDMParserItem) list.item);
				int nStatus = m_OmTree.xdmOmDelete(szUri);
				if (delete.is_noresp == 0)
					xdmAgentHdlrAddStatus(delete.cmdid, "Delete", szUri, null, nStatus);
			}
		}
		else if (cmd instanceof XDMParserExec)
		{
			XDMParserExec exec = (XDMParserExec) cmd;
			for (XDMList list = exec.itemlist; list != null; list = list.next)
			{
				String szUri = xdmAgentHdlrGetTargetUri((XDMParserItem) list.item);
				int nStatus = m_OmTree.xdmOmExec(szUri);
				// The action runs only when the tree allows the Exec, and its code becomes the
				// item's Status.
				if (nStatus == XDMOmTree.XDM_OMTREE_STATUS_OK)
					nStatus = xdmAgentHdlrExecAction(szUri, exec.m_szCorrelator);
				if (exec.is_noresp == 0)
					xdmAgentHdlrAddStatus(exec.cmdid, "Exec", szUri, null, nStatus);
			}
		}
		else if (cmd instanceof XDMParserGroup)
		{
			XDMList cmdlist = ((XDMParserGroup) cmd).cmdlist;

			// An Atomic gets the same handling as a Sequence: an OK Status for the group first,
			// then each inner command in order as at top level.
			xdmAgentHdlrAddStatus(((XDMParserGroup) cmd).cmdid, cmd instanceof XDMParserAtomic ? "Atomic" : "Sequence", null, null,
					XDMOmTree.XDM_OMTREE_STATUS_OK);
			for (; cmdlist != null; cmdlist = cmdlist.next)
			{
				Object inner = cmdlist.item;
				if (inner instanceof XDMParserAlert && xdmAgentHdlrGetUicType((XDMParserAlert) inner) != XUIC_TYPE_NONE)
				{
					// a UI alert inside a group is not supported (optional feature)
					xdmAgentHdlrAddStatus(((XDMParserAlert) inner).cmdid, "Alert", null, null, 406);
				}
				else if (xdmAgentHdlrExecCommand(inner) != 0)
				{
					return -1;
				}
			}
		}
		return 0;
	}

	/**
	 * The server's Status of our commands. For the SyncHdr: 212 authenticated; 401/407 with a Chal: keep the
	 * next nonce and send package 1 again with new credentials; a Chal with any status carries the nonce for
	 * the next session.
	 */
	private int xdmAgentHdlrHandleStatus(XDMParserStatus status)
	{
		int nStatus;

		// Statuses of commands other than SyncHdr are only logged.
		if (!"SyncHdr".equals(status.m_szCmd))
		{
			FileLog.DEBUG.I(status.m_szCmd + " " + status.cmdref + " status " + status.m_szData);
			return 0;
		}

		try
		{
			// A SyncHdr status that is not a number ends the session.
			nStatus = Integer.parseInt(status.m_szData.trim());
		}
		catch (Exception e)
		{
			FileLog.DEBUG.E("SyncHdr status " + status.m_szData);
			return -1;
		}
		FileLog.DEBUG.I("SyncHdr status " + nStatus);

		// The Chal is taken before the status code is checked, so its type and next nonce are kept
		// with 212, 401 or any other code.
		if (status.chal != null)
		{
			int nType = XDMAuth.xdmAuthCredString2Type(status.chal.m_szType);
			if (nType != XDMAuth.XDM_CRED_TYPE_NONE)
				m_nAuthType = nType;
			if (!TextUtils.isEmpty(status.chal.m_szNextNonce))
			{
				String szNonce = status.chal.m_szNextNonce;
				// A nonce not marked b64 (in any case) is Base64-encoded, so what is stored here
				// is Base64 text, as xdmAgentHdlrDecodeNonce expects.
				if (!XDM_FORMAT_B64.equalsIgnoreCase(status.chal.m_szFormat))
					szNonce = new String(XDMBase64.xdmBase64Encode(szNonce.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
				XDBProfileAdp.xdbSetClientNonce(szNonce);
				// The same nonce is also written into the tree under the DMAcc path.
				m_OmTree.xdmOmReplace(XDMOmTree.XDM_OMTREE_DMACC_PATH + "/AppAuth/ClientSide/AAuthData", szNonce.getBytes(StandardCharsets.UTF_8), null, null);
			}
		}

		if (nStatus == 212)
		{
			m_bAuthenticated = true;
		}
		else if (nStatus == 401 || nStatus == 407)
		{
			m_bAuthenticated = false;
			// Without a Chal there is nothing new to answer with, so the session ends at once.
			if (status.chal == null || ++m_nAuthCount > XDM_AUTH_RETRY_MAX)
			{
				FileLog.DEBUG.E("authentication failed");
				return -1;
			}
			m_bResendInit = true;
		}
		else if (nStatus < 200 || nStatus >= 300)
		{
			FileLog.DEBUG.E("server refused the session");
			return -1;
		}
		return 0;
	}

	/**
	 * Exec of a tree node. ./SEAndroidPolicy/DownloadAndUpdate takes the package the server wrote into
	 * ./SEAndroidPolicy into the FUMO record and marks the download to start at the end of the session.
	 */
	private int xdmAgentHdlrExecAction(String szUri, String szCorrelator)
	{
		String szRoot = XSPD_SEAP_PATH;

		// Only the DownloadAndUpdate node, given in full or without the first two characters of
		// XSPD_SEAP_PATH, has an action; any other Exec target is refused.
		if (!(szRoot + XSPD_SEAP_DOWNLOADANDUPDATE_PATH).equals(szUri) && !szUri.equals(szRoot.substring(2) + XSPD_SEAP_DOWNLOADANDUPDATE_PATH))
		{
			return XDMOmTree.XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED;
		}

		String szPkgUrl = xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGURL_PATH);
		// Without a URL, or when the FUMO record rejects it, 400 is returned before anything else
		// is stored.
		if (TextUtils.isEmpty(szPkgUrl) || !XDBFumoAdp.xdbSetFUMOObjectServerUrl(szPkgUrl))
		{
			FileLog.DEBUG.E("no package URL");
			return 400;
		}
		XDBFumoAdp.xdbSetReportUrl(xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_REPORTURL_PATH));
		XDBFumoAdp.xdbSetFUMOProcessId(xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PRECESSID_PATH));
		XDBFumoAdp.xdbSetFUMOCorrelator(szCorrelator == null ? "" : szCorrelator);
		XDB.xdbWrite(213, xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGNAME_PATH));
		XDB.xdbWrite(214, xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGVERSION_PATH));
		XDB.xdbWrite(215, xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGDESC_PATH));
		XDB.xdbWrite(216, xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGMD5_PATH));
		try
		{
			// A size node that is empty or not a number stores 0.
			XDB.xdbWrite(219, Integer.parseInt(xdmAgentHdlrGetTreeValue(szRoot + XSPD_SEAP_PKGSIZE_PATH).trim()));
		}
		catch (NumberFormatException e)
		{
			XDB.xdbWrite(219, 0);
		}
		// xdmAgentHdlrFinishSession checks this FUMO status to start the download.
		XDBFumoAdp.xdbSetFUMOStatus(XDL_STATE_IDLE_START);
		FileLog.DEBUG.I("download of " + szPkgUrl + " set up");
		return XDMOmTree.XDM_OMTREE_STATUS_OK;
	}

	private void xdmAgentHdlrUicResponse(XDMUicResult result)
	{
		XDMParserAlert alert = m_UicAlert;
		int nStatus = XDMOmTree.XDM_OMTREE_STATUS_OK;
		XDMParserStatus status;

		// An answer with no alert waiting is dropped, and the paused commands stay where they are.
		if (alert == null || result == null)
		{
			FileLog.DEBUG.E("no UI alert waiting");
			return;
		}
		// Cleared before the answer is handled, so a second answer for the same alert is dropped.
		m_UicAlert = null;

		// Confirm: reject gives 304 and anything but yes 214; input: anything but OK gives 214;
		// choices: 214 unless a choice came back; any other type keeps OK.
		switch (xdmAgentHdlrGetUicType(alert))
		{
			case XUIC_TYPE_CONFIRM:
				if (result.result == XUIC_RESULT_REJECT)
					nStatus = 304;
				else if (result.result != XUIC_RESULT_YES)
					nStatus = 214;
				break;
			case XUIC_TYPE_INPUT:
				if (result.result != XUIC_RESULT_OK)
					nStatus = 214;
				break;
			case XUIC_TYPE_SINGLE_CHOICE:
			case XUIC_TYPE_MULTI_CHOICE:
				if (result.result != XUIC_RESULT_SINGLE_CHOICE && result.result != XUIC_RESULT_MULTI_CHOICE)
					nStatus = 214;
				break;
			default:
				break;
		}

		// The returned Status receives the answer as items only when it is OK.
		status = xdmAgentHdlrAddStatus(alert.cmdid, "Alert", null, null, nStatus);
		if (nStatus == XDMOmTree.XDM_OMTREE_STATUS_OK)
		{
			if (result.result == XUIC_RESULT_OK && result.text != null)
			{
				status.itemlist = XDMList.xdmListAppend(null, xdmAgentHdlrMakeItem(null, null, null, null, result.text.text));
			}
			else if (result.result == XUIC_RESULT_SINGLE_CHOICE)
			{
				status.itemlist = XDMList.xdmListAppend(null, xdmAgentHdlrMakeItem(null, null, null, null, String.valueOf(result.SingleSelected)));
			}
			else if (result.result == XUIC_RESULT_MULTI_CHOICE)
			{
				// Positions are 1-based: MultiSelected {0, 1, 1} gives items "2" and "3".
				for (int i = 0; i < result.MultiSelected.length; i++)
				{
					if (result.MultiSelected[i] == 1)
						status.itemlist = XDMList.xdmListAppend(status.itemlist, xdmAgentHdlrMakeItem(null, null, null, null, String.valueOf(i + 1)));
				}
			}
		}
		// Resumes the paused commands after the alert, then answers as after a received package.
		xdmAgentHdlrRunCommands();
	}

	private void xdmAgentHdlrFinishSession()
	{
		// what the server wrote into ./DMAcc lasts
		m_OmTree.xdmOmSaveAccount();
		// Runs after the save because it sets the tree to null.
		xdmAgentClose();

		// The download starts after the session state and sync mode are reset.
		if (XDBFumoAdp.xdbGetFUMOStatus() == XDL_STATE_IDLE_START)
		{
			FileLog.DEBUG.I("download start");
			XFOTADl.xfotaDownloadMemoryCheck(XDL_STATE_IDLE_START);
		}
	}

	private void xdmAgentHdlrAbort()
	{
		XDMMsg.xdmSendMessage(XEVENT_DM_ABORT, XDMMsg.xdmCreateAbortMessage(XEVENT_ABORT_SYNCDM_ERROR, false), null);
	}

	/**
	 * UIC type of a server UI alert (1100 display, 1101 confirm, 1102 input, 1103 single, 1104 multiple choice);
	 * XUIC_TYPE_NONE for any other alert.
	 */
	private static int xdmAgentHdlrGetUicType(XDMParserAlert alert)
	{
		int nCode;
		try
		{
			// A missing or non-numeric code is treated as an ordinary alert.
			nCode = Integer.parseInt(alert.m_szData.trim());
		}
		catch (Exception e)
		{
			return XUIC_TYPE_NONE;
		}
		if (nCode < XDM_ALERT_DISPLAY || nCode > XDM_ALERT_MULTI_CHOICE)
			return XUIC_TYPE_NONE;
		// Codes map in order, e.g. 1102 gives XUIC_TYPE_DISP + 2.
		return XUIC_TYPE_DISP + nCode - XDM_ALERT_DISPLAY;
	}

	/**
	 * Option of a UI alert: item 1 holds "MINDT=..&MAXDT=..&DR=..&MAXLEN=..", item 2 the text, the rest the choices.
	 */
	private static XDMUicOption xdmAgentHdlrMakeUicOption(XDMParserAlert alert)
	{
		XDMUicOption option = XDMUic.xdmUicCreateUicOption();
		XDMList list = alert.itemlist;

		option.UICType = xdmAgentHdlrGetUicType(alert);
		option.appId = 0;
		if (list != null)
		{
			String szOpts = ((XDMParserItem) list.item).m_szData;
			// Keys are case-insensitive; parts with no key or no '=' are skipped, and a bad number
			// is logged and skipped, so "MINDT=5&maxdt=x" sets only minDT.
			for (String szOpt : (szOpts == null ? "" : szOpts).split("&"))
			{
				int nEq = szOpt.indexOf('=');
				if (nEq <= 0)
					continue;
				String szKey = szOpt.substring(0, nEq).trim().toUpperCase();
				String szValue = szOpt.substring(nEq + 1).trim();
				try
				{
					if ("MINDT".equals(szKey))
						option.minDT = Integer.parseInt(szValue);
					else if ("MAXDT".equals(szKey))
						option.maxDT = Integer.parseInt(szValue);
					else if ("MAXLEN".equals(szKey))
						option.maxLen = Integer.parseInt(szValue);
					else if ("DR".equals(szKey))
						option.defaultResponse = XDMList.xdmListAppendStrText(null, szValue);
				}
				catch (NumberFormatException e)
				{
					FileLog.DEBUG.E("UI alert option " + szOpt);
				}
			}
			list = list.next;
		}
		if (list != null)
		{
			option.text = XDMList.xdmListAppendStrText(null, ((XDMParserItem) list.item).m_szData);
			list = list.next;
		}
		// Choices beyond XUIC_MAX_CHOICE_MENU are dropped.
		for (; list != null && option.uicMenuNumbers < XUIC_MAX_CHOICE_MENU; list = list.next)
		{
			option.uicMenuList[option.uicMenuNumbers++] = ((XDMParserItem) list.item).m_szData;
		}
		return option;
	}

	/**
	 * Status of the server's SyncHdr: 212 for valid server credentials, 200 without any, 401 for wrong ones.
	 */
	private static int xdmAgentHdlrCheckServerCred(XDMParserCred cred)
	{
		if (cred == null)
			return XDMOmTree.XDM_OMTREE_STATUS_OK;

		// A Cred without Meta is taken as basic; the digest uses the server id, password and
		// stored server nonce, and must equal the sent data text exactly.
		int nType = cred.meta == null ? XDMAuth.XDM_CRED_TYPE_BASIC : XDMAuth.xdmAuthCredString2Type(cred.meta.m_szType);
		byte[] pNonce = xdmAgentHdlrDecodeNonce(XDBProfileAdp.xdbGetServerNonce());
		String szDigest = XDMAuth.xdmAuthMakeDigest(nType, XDBProfileAdp.xdbGetServerID(), XDBProfileAdp.xdbGetServerPassword(),
				pNonce, pNonce == null ? 0 : pNonce.length, null, 0);
		if (szDigest != null && szDigest.equals(cred.m_szData))
			return 212;
		FileLog.DEBUG.E("server credentials do not match");
		return 401;
	}

	private static boolean xdmAgentHdlrIsStatusOk(XDMParserStatus status)
	{
		return "200".equals(status.m_szData) || "212".equals(status.m_szData);
	}

	private XDMParserCred xdmAgentHdlrMakeCred()
	{
		String szDigest;

		if (m_bAuthenticated || (m_nAuthType != XDMAuth.XDM_CRED_TYPE_BASIC && m_nAuthType != XDMAuth.XDM_CRED_TYPE_MD5))
			return null;

		// The client nonce from the last Chal feeds the digest; an empty one is used as zero
		// bytes.
		byte[] pNonce = xdmAgentHdlrDecodeNonce(XDBProfileAdp.xdbGetClientNonce());
		szDigest = XDMAuth.xdmAuthMakeDigest(m_nAuthType, XDBProfileAdp.xdbGetUsername(), XDBProfileAdp.xdbGetClientPassword(),
				pNonce, pNonce == null ? 0 : pNonce.length, null, 0);
		// If no digest can be made, the header goes without Cred.
		if (szDigest == null)
			return null;

		XDMParserCred cred = new XDMParserCred();
		cred.meta = new XDMParserMeta();
		cred.meta.m_szType = XDMAuth.xdmAuthCredType2String(m_nAuthType);
		cred.meta.m_szFormat = XDM_FORMAT_B64;
		cred.m_szData = szDigest;
		return cred;
	}

	/**
	 * Nonces are kept as Base64 text; an empty or undecodable one is used as empty.
	 */
	private static byte[] xdmAgentHdlrDecodeNonce(String szNonce)
	{
		if (TextUtils.isEmpty(szNonce))
			return new byte[0];
		byte[] pNonce = XDMBase64.xdmBase64Decode(szNonce.getBytes(StandardCharsets.US_ASCII));
		return pNonce == null ? new byte[0] : pNonce;
	}

	private static XDMParserStatus xdmAgentHdlrAddStatus(int cmdref, String szCmd, Object target, Object source, int nStatus)
	{
		XDMParserStatus status = new XDMParserStatus();

		status.cmdid = m_nCmdId++;
		status.msgref = m_nServerMsgId;
		status.cmdref = cmdref;
		status.m_szCmd = szCmd;
		// A reference may be a parsed Target, as from the SyncHdr, or a plain URI string.
		status.m_szTargetRef = target instanceof XDMParserTarget ? ((XDMParserTarget) target).m_szLocURI : (String) target;
		status.m_szSourceRef = source instanceof XDMParserTarget ? ((XDMParserTarget) source).m_szLocURI : (String) source;
		status.m_szData = String.valueOf(nStatus);
		m_OutCmds = XDMList.xdmListAppend(m_OutCmds, status);
		return status;
	}

	private static void xdmAgentHdlrAddResults(int cmdref, String szUri)
	{
		XDMParserResults results = new XDMParserResults();

		results.cmdid = m_nCmdId++;
		results.msgref = m_nServerMsgId;
		results.cmdref = cmdref;
		// The node's URI is the item Source, with format and type read from the tree.
		results.itemlist = XDMList.xdmListAppend(null, xdmAgentHdlrMakeItem(szUri, null, m_OmTree.xdmOmGetFormat(szUri),
				m_OmTree.xdmOmGetType(szUri), xdmAgentHdlrGetTreeValue(szUri)));
		m_OutCmds = XDMList.xdmListAppend(m_OutCmds, results);
	}

	private static XDMParserItem xdmAgentHdlrMakeItem(String szSourceUri, String szTargetUri, String szFormat, String szType, String szData)
	{
		XDMParserItem item = new XDMParserItem();

		if (szSourceUri != null)
			item.source = xdmAgentHdlrMakeTarget(szSourceUri);
		if (szTargetUri != null)
			item.target = xdmAgentHdlrMakeTarget(szTargetUri);
		// Meta is added only when a format or type is given.
		if (szFormat != null || szType != null)
		{
			item.meta = new XDMParserMeta();
			item.meta.m_szFormat = szFormat;
			item.meta.m_szType = szType;
		}
		item.m_szData = szData;
		return item;
	}

	private static XDMParserTarget xdmAgentHdlrMakeTarget(String szUri)
	{
		XDMParserTarget target = new XDMParserTarget();
		target.m_szLocURI = szUri;
		return target;
	}

	private static String xdmAgentHdlrGetTargetUri(XDMParserItem item)
	{
		return (item == null || item.target == null) ? null : item.target.m_szLocURI;
	}

	private static byte[] xdmAgentHdlrGetItemData(XDMParserItem item)
	{
		return item.m_szData == null ? null : item.m_szData.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Add or Replace of each item on the tree, with a Status per item unless NoResp.
	 */
	private static void xdmAgentHdlrWriteItems(String szCmd, int cmdid, int is_noresp, XDMParserMeta meta, XDMList itemlist)
	{
		for (XDMList list = itemlist; list != null; list = list.next)
		{
			XDMParserItem item = (XDMParserItem) list.item;
			String szUri = xdmAgentHdlrGetTargetUri(item);
			byte[] pData = xdmAgentHdlrGetItemData(item);
			// The item's own Meta wins over the command's for format and type.
			String szFormat = xdmAgentHdlrGetFormat(item, meta);
			String szType = xdmAgentHdlrGetType(item, meta);
			int nStatus = "Add".equals(szCmd) ? m_OmTree.xdmOmAdd(szUri, pData, szFormat, szType)
					: m_OmTree.xdmOmReplace(szUri, pData, szFormat, szType);
			if (is_noresp == 0)
				xdmAgentHdlrAddStatus(cmdid, szCmd, szUri, null, nStatus);
		}
	}

	private static String xdmAgentHdlrGetFormat(XDMParserItem item, XDMParserMeta cmdMeta)
	{
		if (item.meta != null && item.meta.m_szFormat != null)
			return item.meta.m_szFormat;
		return cmdMeta == null ? null : cmdMeta.m_szFormat;
	}

	private static String xdmAgentHdlrGetType(XDMParserItem item, XDMParserMeta cmdMeta)
	{
		if (item.meta != null && item.meta.m_szType != null)
			return item.meta.m_szType;
		return cmdMeta == null ? null : cmdMeta.m_szType;
	}

	/**
	 * Value of a tree node as text ("" when it has none).
	 */
	private static String xdmAgentHdlrGetTreeValue(String szUri)
	{
		// With no tree, as after xdmAgentClose, every read gives "".
		return m_OmTree == null ? "" : m_OmTree.xdmOmGetText(szUri);
	}
}
