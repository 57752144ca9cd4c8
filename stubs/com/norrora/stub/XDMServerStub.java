// Stand-in for the OMA-DM server, a server that commands other machines: a plain SyncML DM server on loopback
// for tests and the start.
package com.norrora.stub;

import com.norrora.eng.core.XDMAuth;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.parser.XDMBuilder;
import com.norrora.eng.parser.XDMParser;
import com.norrora.eng.parser.XDMParserAlert;
import com.norrora.eng.parser.XDMParserCred;
import com.norrora.eng.parser.XDMParserExec;
import com.norrora.eng.parser.XDMParserGet;
import com.norrora.eng.parser.XDMParserItem;
import com.norrora.eng.parser.XDMParserMeta;
import com.norrora.eng.parser.XDMParserMsg;
import com.norrora.eng.parser.XDMParserReplace;
import com.norrora.eng.parser.XDMParserResults;
import com.norrora.eng.parser.XDMParserStatus;
import com.norrora.eng.parser.XDMParserSyncHeader;
import com.norrora.eng.parser.XDMParserTarget;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the OMA-DM server (a server that commands other machines, not rebuilt): a plain SyncML DM
 * server on loopback for tests. It reads the client's WBXML packages (HTTP POST, keep-alive) with the project's
 * own codec (XDMParser) and answers each with XDMBuilder: the Status of the client's SyncHdr (212 with valid
 * MD5 credentials when it was given a user, else 200; 401 with a Chal and a new nonce when they do not match),
 * a Status 200 for each command of the client, then the next package of its script (e.g. Get, Replace, Exec,
 * Alert) and Final. Session id, message ids and command refs come from what the client sent. When the script is
 * used up, the answer holds only the statuses, which ends the session. Every decoded client package is kept in
 * {@link #m_Received}. With {@link #m_bSilent} set it reads (and keeps) a package and closes the connection unanswered.
 */
public class XDMServerStub
{
	public final List<XDMParserMsg>		m_Received = new CopyOnWriteArrayList<>();
	public volatile boolean				m_bSilent = false;
	/** when set, the first answer carries it as RespURI */
	public volatile String				m_szRespUri = null;
	/** when set, the first answer's SyncHdr carries Basic credentials of the server "dmserver" with this password */
	public volatile String				m_szServerPwd = null;
	public volatile int					m_nConnections = 0;

	private final List<List<Object>>	m_Script = new ArrayList<>();
	private final String				m_szUser;
	private final String				m_szPwd;
	private String						m_szNonce = "";
	private boolean						m_bAuthenticated = false;
	private int							m_nMsgId = 0;
	private ServerSocket				m_Server;
	private final List<Socket>			m_Sockets = new CopyOnWriteArrayList<>();

	/**
	 * @param szUser user the client must prove with MD5 credentials, null for none
	 */
	public XDMServerStub(String szUser, String szPwd)
	{
		m_szUser = szUser;
		m_szPwd = szPwd;
	}

	/** Adds a server package (its commands) to the script. */
	public synchronized void xdmStubAddPackage(Object... cmds)
	{
		List<Object> list = new ArrayList<>();
		for (Object cmd : cmds)
			list.add(cmd);
		m_Script.add(list);
	}

	public int xdmStubStart() throws IOException
	{
		m_Server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!m_Server.isClosed())
			{
				try
				{
					Socket s = m_Server.accept();
					m_Sockets.add(s);
					m_nConnections++;
					Thread c = new Thread(() -> xdmStubServe(s), "dm-stub-conn");
					c.setDaemon(true);
					c.start();
				}
				catch (IOException e)
				{
					return;
				}
			}
		}, "dm-stub");
		t.setDaemon(true);
		t.start();
		return m_Server.getLocalPort();
	}

	public void xdmStubStop()
	{
		try
		{
			m_Server.close();
			for (Socket s : m_Sockets)
				s.close();
		}
		catch (IOException e)
		{
			// closing anyway
		}
	}

	public static XDMParserGet xdmStubGet(String szUri)
	{
		XDMParserGet get = new XDMParserGet();
		get.itemlist = XDMList.xdmListAppend(null, xdmStubItem(szUri, null));
		return get;
	}

	public static XDMParserReplace xdmStubReplace(String szUri, String szData)
	{
		XDMParserReplace replace = new XDMParserReplace();
		replace.itemlist = XDMList.xdmListAppend(null, xdmStubItem(szUri, szData));
		return replace;
	}

	public static XDMParserExec xdmStubExec(String szUri)
	{
		XDMParserExec exec = new XDMParserExec();
		exec.itemlist = XDMList.xdmListAppend(null, xdmStubItem(szUri, null));
		return exec;
	}

	/** Alert with one item per data text (for a UI alert: options, text, choices). */
	public static XDMParserAlert xdmStubAlert(int nCode, String... szItems)
	{
		XDMParserAlert alert = new XDMParserAlert();
		alert.m_szData = String.valueOf(nCode);
		for (String szItem : szItems)
			alert.itemlist = XDMList.xdmListAppend(alert.itemlist, xdmStubItem(null, szItem));
		return alert;
	}

	/** Status, Results (and other commands) the client sent in package n (0-based), in order. */
	public List<Object> xdmStubCommands(int n)
	{
		List<Object> list = new ArrayList<>();
		for (XDMList l = m_Received.get(n).cmdlist; l != null; l = l.next)
			list.add(l.item);
		return list;
	}

	/** Data of the items of a client Status, Results or command, joined by ','. */
	public static String xdmStubItemData(XDMList items)
	{
		StringBuilder sb = new StringBuilder();
		for (; items != null; items = items.next)
			sb.append(sb.length() == 0 ? "" : ",").append(((XDMParserItem) items.item).m_szData);
		return sb.toString();
	}

	private static XDMParserItem xdmStubItem(String szTarget, String szData)
	{
		XDMParserItem item = new XDMParserItem();
		if (szTarget != null)
		{
			item.target = new XDMParserTarget();
			item.target.m_szLocURI = szTarget;
		}
		item.m_szData = szData;
		return item;
	}

	private void xdmStubServe(Socket s)
	{
		try (Socket sock = s)
		{
			InputStream in = new BufferedInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			while (true)
			{
				int nLen = -1;
				String szLine;
				boolean bAny = false;
				while ((szLine = xdmStubReadLine(in)) != null && !szLine.isEmpty())
				{
					bAny = true;
					if (szLine.toLowerCase(Locale.US).startsWith("content-length:"))
						nLen = Integer.parseInt(szLine.substring(15).trim());
				}
				if (szLine == null || !bAny)
					return;
				XDMParserMsg msg = xdmStubReceive(in.readNBytes(Math.max(nLen, 0)));
				if (m_bSilent)
					return;
				byte[] pAnswer = xdmStubAnswer(msg);
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/vnd.syncml.dm+wbxml\r\nContent-Length: "
						+ pAnswer.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(pAnswer);
				out.flush();
			}
		}
		catch (IOException e)
		{
			// the client went away
		}
	}

	private static String xdmStubReadLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
		{
			if (c != '\r')
				line.write(c);
		}
		return (c == -1 && line.size() == 0) ? null : line.toString(StandardCharsets.UTF_8);
	}

	private XDMParserMsg xdmStubReceive(byte[] pBody)
	{
		XDMParserMsg msg = new XDMParserMsg();
		int nRet = new XDMParser(pBody, pBody.length, msg).xdmParParse();
		if (nRet != 0 || msg.header == null)
			throw new IllegalStateException("client package does not parse: " + nRet);
		m_Received.add(msg);
		return msg;
	}

	private synchronized byte[] xdmStubAnswer(XDMParserMsg msg)
	{
		XDMParserSyncHeader in = msg.header;
		XDMParserSyncHeader header = new XDMParserSyncHeader();
		header.m_szVerDTD = in.m_szVerDTD;
		header.m_szVerProto = in.m_szVerProto;
		header.m_szSessionId = in.m_szSessionId;
		header.msgid = ++m_nMsgId;
		header.target = in.source;
		header.source = in.target;
		if (m_szRespUri != null && m_nMsgId == 1)
			header.m_szRespUri = m_szRespUri;
		if (m_szServerPwd != null && m_nMsgId == 1)
		{
			header.cred = new XDMParserCred();
			header.cred.m_szData = XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_BASIC, "dmserver", m_szServerPwd, null, 0, null, 0);
		}

		List<Object> out = new ArrayList<>();
		int[] cmdid = {1};
		XDMParserStatus hdr = xdmStubStatus(cmdid, in.msgid, 0, "SyncHdr", 200);
		hdr.m_szTargetRef = in.target == null ? null : in.target.m_szLocURI;
		hdr.m_szSourceRef = in.source == null ? null : in.source.m_szLocURI;
		out.add(hdr);

		if (m_szUser != null && !m_bAuthenticated)
		{
			byte[] pNonce = Base64.getDecoder().decode(m_szNonce);
			String szExpect = XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_MD5, m_szUser, m_szPwd, pNonce, pNonce.length, null, 0);
			if (in.cred == null || !szExpect.equals(in.cred.m_szData))
			{
				m_szNonce = Base64.getEncoder().encodeToString(("nonce" + m_nMsgId).getBytes(StandardCharsets.UTF_8));
				hdr.m_szData = "401";
				hdr.chal = new XDMParserMeta();
				hdr.chal.m_szType = XDMAuth.XDM_CRED_TYPE_STRING_MD5;
				hdr.chal.m_szFormat = "b64";
				hdr.chal.m_szNextNonce = m_szNonce;
				return XDMBuilder.xdmBldPackage(header, xdmStubList(out), true);
			}
			m_bAuthenticated = true;
			hdr.m_szData = "212";
		}

		for (XDMList l = msg.cmdlist; l != null; l = l.next)
		{
			Object cmd = l.item;
			if (cmd instanceof XDMParserStatus || cmd instanceof XDMParserResults)
				continue;
			String szName = cmd.getClass().getSimpleName().substring("XDMParser".length());
			out.add(xdmStubStatus(cmdid, in.msgid, xdmStubCmdId(cmd), szName, 200));
		}
		if (!m_Script.isEmpty())
		{
			for (Object cmd : m_Script.remove(0))
			{
				xdmStubSetCmdId(cmd, cmdid[0]++);
				out.add(cmd);
			}
		}
		return XDMBuilder.xdmBldPackage(header, xdmStubList(out), true);
	}

	private static XDMParserStatus xdmStubStatus(int[] cmdid, int msgref, int cmdref, String szCmd, int nCode)
	{
		XDMParserStatus status = new XDMParserStatus();
		status.cmdid = cmdid[0]++;
		status.msgref = msgref;
		status.cmdref = cmdref;
		status.m_szCmd = szCmd;
		status.m_szData = String.valueOf(nCode);
		return status;
	}

	private static XDMList xdmStubList(List<Object> cmds)
	{
		XDMList list = null;
		for (Object cmd : cmds)
			list = XDMList.xdmListAppend(list, cmd);
		return list;
	}

	private static int xdmStubCmdId(Object cmd)
	{
		try
		{
			return cmd.getClass().getField("cmdid").getInt(cmd);
		}
		catch (ReflectiveOperationException e)
		{
			return 0;
		}
	}

	private static void xdmStubSetCmdId(Object cmd, int cmdid)
	{
		try
		{
			cmd.getClass().getField("cmdid").setInt(cmd, cmdid);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
