package com.norrora.eng.core;

import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.interfaces.XSPDInterface;

import java.nio.charset.StandardCharsets;

/**
 * The OMA-DM management tree (the "OmTree module"), one instance per DM session:
 * <pre>
 *   XDMOmTree tree = new XDMOmTree();
 *   tree.xdmOmInitTree();                              // ./DevInfo, ./DevDetail, ./DMAcc (current profile), ./SEAndroidPolicy
 *   int st = tree.xdmOmGet(uri);                       // 200, 404, 425
 *   byte[] v = tree.xdmOmGetValue(uri);                // leaf value, or the child names "a/b/c" of an interior node
 *   String f = tree.xdmOmGetFormat(uri), t = tree.xdmOmGetType(uri);
 *   st = tree.xdmOmAdd(uri, data, format, type);       // 200, 404 (no parent), 405 (parent is a leaf), 415, 418, 420, 425
 *   st = tree.xdmOmReplace(uri, data, format, type);   // 200, 404, 405 (interior node), 415, 420, 425
 *   st = tree.xdmOmDelete(uri);                        // 200, 404, 405 (permanent node), 425
 *   st = tree.xdmOmExec(uri);                          // 200 (the caller then runs the action), 404, 405 (not executable), 425
 * </pre>
 * URIs are "./A/B", "A/B", or "." for the root. Formats are OMA-DM's names (b64, bin, bool, chr, int, node, null, xml,
 * date, time, float); a null format means chr for Add and "unchanged" for Replace. ACLs are OMA-DM ACL text
 * ("Get=*&amp;Replace=srv1+srv2"); a node without one inherits its parent's, and commands are checked against the
 * server id of the tree (m_szServerId). Nodes made by the tree itself are permanent, nodes the server adds are dynamic.
 * Node values live in one byte space at vnode.vaddr/size; its free ranges are kept in an XDMVfspace.
 */
public class XDMOmTree
{
	public static final int		XDM_OMTREE_STATUS_OK					= 200;
	public static final int		XDM_OMTREE_STATUS_NOT_FOUND				= 404;
	public static final int		XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED	= 405;
	public static final int		XDM_OMTREE_STATUS_UNSUPPORTED_FORMAT	= 415;
	public static final int		XDM_OMTREE_STATUS_ALREADY_EXISTS		= 418;
	public static final int		XDM_OMTREE_STATUS_DEVICE_FULL			= 420;
	public static final int		XDM_OMTREE_STATUS_PERMISSION_DENIED		= 425;

	public static final int		XDM_OMTREE_SCOPE_PERMANENT				= 1;
	public static final int		XDM_OMTREE_SCOPE_DYNAMIC				= 2;

	/** vnode.format is an index into this table. */
	public static final String[] XDM_OMTREE_FORMAT_NAMES = {"b64", "bin", "bool", "chr", "int", "node", "null", "xml", "date", "time", "float"};
	public static final int		XDM_OMTREE_FORMAT_CHR					= 3;
	public static final int		XDM_OMTREE_FORMAT_NODE					= 5;
	public static final int		XDM_OMTREE_FORMAT_NULL					= 6;

	public static final String	XDM_OMTREE_DMACC_PATH					= "./DMAcc/DMServer";
	public static final int		XDM_OMTREE_SPACE_SIZE					= 64 * 1024;

	public XDMVnode				m_Root;
	public String				m_szServerId;
	private final byte[]		m_VfsSpace = new byte[XDM_OMTREE_SPACE_SIZE];
	/** Free ranges start[k] .. end[k] (end exclusive), sorted, m_Vfs.i of them. */
	private final XDMVfspace	m_Vfs = new XDMVfspace();

	public XDMOmTree()
	{
		m_Root = new XDMVnode();
		m_Root.m_szName = ".";
		m_Root.format = XDM_OMTREE_FORMAT_NODE;
		m_Root.scope = XDM_OMTREE_SCOPE_PERMANENT;
		m_Root.acl = xdmOmMakeList("Add=*&Get=*");
		m_Root.vaddr = -1;
		m_Vfs.i = 1;
		m_Vfs.start[0] = 0;
		m_Vfs.end[0] = XDM_OMTREE_SPACE_SIZE;
	}

	/**
	 * Builds the nodes of the current profile: ./DevInfo, ./DevDetail (read-only), ./DMAcc (the profile's server
	 * account, readable and replaceable by that server) and ./SEAndroidPolicy (written by the server,
	 * DownloadAndUpdate executable).
	 */
	public void xdmOmInitTree()
	{
		m_szServerId = XDBProfileAdp.xdbGetServerID();

		xdmOmMakeNode("./DevInfo", XDM_OMTREE_FORMAT_NODE, "Get=*", null);
		xdmOmMakeNode("./DevInfo/DevId", XDM_OMTREE_FORMAT_CHR, null, XDMDevinfAdapter.xdmDevAdpGetFullDeviceID());
		xdmOmMakeNode("./DevInfo/Man", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetManufacturer());
		xdmOmMakeNode("./DevInfo/Mod", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetModel());
		xdmOmMakeNode("./DevInfo/DmV", XDM_OMTREE_FORMAT_CHR, null, "1.2");
		xdmOmMakeNode("./DevInfo/Lang", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetLanguage());

		xdmOmMakeNode("./DevDetail", XDM_OMTREE_FORMAT_NODE, "Get=*", null);
		xdmOmMakeNode("./DevDetail/OEM", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetOEM());
		xdmOmMakeNode("./DevDetail/FwV", XDM_OMTREE_FORMAT_CHR, null, XDMDevinfAdapter.xdmDevAdpGetFirmwareVersion());
		xdmOmMakeNode("./DevDetail/SwV", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetSwV());
		xdmOmMakeNode("./DevDetail/HwV", XDM_OMTREE_FORMAT_CHR, null, XDMTargetAdapter.xdmGetTargetHwV());

		String szAcc = XDM_OMTREE_DMACC_PATH;
		String szSrv = "Get=" + m_szServerId + "&Replace=" + m_szServerId;
		xdmOmMakeNode("./DMAcc", XDM_OMTREE_FORMAT_NODE, "Get=*", null);
		xdmOmMakeNode(szAcc, XDM_OMTREE_FORMAT_NODE, szSrv, null);
		xdmOmMakeNode(szAcc + "/AppID", XDM_OMTREE_FORMAT_CHR, null, XDB.xdbGetAppID(0));
		xdmOmMakeNode(szAcc + "/ServerID", XDM_OMTREE_FORMAT_CHR, null, m_szServerId);
		xdmOmMakeNode(szAcc + "/Name", XDM_OMTREE_FORMAT_CHR, null, XDBProfileAdp.xdbGetProfileName());
		xdmOmMakeNode(szAcc + "/PrefConRef", XDM_OMTREE_FORMAT_CHR, null, XDBProfileAdp.xdbGetPrefConRef());
		xdmOmMakeNode(szAcc + "/AppAddr", XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeNode(szAcc + "/AppAddr/Srv", XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeNode(szAcc + "/AppAddr/Srv/Addr", XDM_OMTREE_FORMAT_CHR, null, XDB.xdbGetServerUrl(0));
		xdmOmMakeNode(szAcc + "/AppAddr/Srv/AddrType", XDM_OMTREE_FORMAT_CHR, null, "URI");
		xdmOmMakeNode(szAcc + "/AppAddr/Srv/Port", XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeNode(szAcc + "/AppAddr/Srv/Port/Port1", XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeNode(szAcc + "/AppAddr/Srv/Port/Port1/PortNbr", XDM_OMTREE_FORMAT_CHR, null, String.valueOf(XDB.xdbGetServerPort(0)));
		xdmOmMakeNode(szAcc + "/AAuthPref", XDM_OMTREE_FORMAT_CHR, null, XDMAuth.xdmAuthCredType2String(XDBProfileAdp.xdbGetAuthType()));
		xdmOmMakeNode(szAcc + "/AppAuth", XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeAppAuth(szAcc + "/AppAuth/ClientSide", XDBProfileAdp.xdbGetAuthLevel(), XDBProfileAdp.xdbGetAuthType(),
				XDBProfileAdp.xdbGetUsername(), XDBProfileAdp.xdbGetClientPassword(), XDBProfileAdp.xdbGetClientNonce());
		xdmOmMakeAppAuth(szAcc + "/AppAuth/ServerSide", XDBProfileAdp.xdbGetServerAuthLevel(), XDBProfileAdp.xdbGetServerAuthType(),
				m_szServerId, XDBProfileAdp.xdbGetServerPassword(), XDBProfileAdp.xdbGetServerNonce());

		xdmOmInitPolicyTree();
	}

	/**
	 * Writes the account leaves the server may have replaced back to the current profile in one write, the reverse
	 * of xdmOmInitTree: auth types, nonces, names and secrets of both sides.
	 */
	public void xdmOmSaveAccount()
	{
		String szClient = XDM_OMTREE_DMACC_PATH + "/AppAuth/ClientSide/", szServer = XDM_OMTREE_DMACC_PATH + "/AppAuth/ServerSide/";
		XDBProfileInfo ptProfileInfo = XDBProfileAdp.xdbGetProfileInfo();
		ptProfileInfo.AuthType = XDMAuth.xdmAuthCredString2Type(xdmOmGetText(szClient + "AAuthType"));
		ptProfileInfo.nServerAuthType = XDMAuth.xdmAuthCredString2Type(xdmOmGetText(szServer + "AAuthType"));
		ptProfileInfo.ClientNonce = xdmOmGetText(szClient + "AAuthData");
		ptProfileInfo.ServerNonce = xdmOmGetText(szServer + "AAuthData");
		ptProfileInfo.UserName = xdmOmGetText(szClient + "AAuthName");
		ptProfileInfo.Password = xdmOmGetText(szClient + "AAuthSecret");
		ptProfileInfo.ServerID = xdmOmGetText(szServer + "AAuthName");
		ptProfileInfo.ServerPwd = xdmOmGetText(szServer + "AAuthSecret");
		XDBProfileAdp.xdbSetProfileInfo(ptProfileInfo);
	}

	/** Value of a node as text; "" when it has none or does not exist. */
	public String xdmOmGetText(String szPath)
	{
		byte[] pValue = xdmOmGetValue(szPath);
		return pValue == null ? "" : new String(pValue, StandardCharsets.UTF_8);
	}

	private void xdmOmMakeAppAuth(String szPath, String szLevel, int nType, String szName, String szSecret, String szData)
	{
		xdmOmMakeNode(szPath, XDM_OMTREE_FORMAT_NODE, null, null);
		xdmOmMakeNode(szPath + "/AAuthLevel", XDM_OMTREE_FORMAT_CHR, null, szLevel);
		xdmOmMakeNode(szPath + "/AAuthType", XDM_OMTREE_FORMAT_CHR, null, XDMAuth.xdmAuthCredType2String(nType));
		xdmOmMakeNode(szPath + "/AAuthName", XDM_OMTREE_FORMAT_CHR, null, szName);
		xdmOmMakeNode(szPath + "/AAuthSecret", XDM_OMTREE_FORMAT_CHR, "Replace=" + m_szServerId, szSecret);
		xdmOmMakeNode(szPath + "/AAuthData", XDM_OMTREE_FORMAT_CHR, null, szData);
	}

	/**
	 * ./SEAndroidPolicy with the leaves of XSPDInterface, all empty but PushJobId (the job id of the push that started
	 * the session, if any); the server fills them and Execs DownloadAndUpdate.
	 */
	void xdmOmInitPolicyTree()
	{
		String szRoot = XSPDInterface.XSPD_SEAP_PATH;
		xdmOmMakeNode(szRoot, XDM_OMTREE_FORMAT_NODE, "Add=*&Get=*&Replace=*", null);
		xdmOmMakeNode(szRoot + XSPDInterface.XSPD_SEAP_DOWNLOADANDUPDATE_PATH, XDM_OMTREE_FORMAT_NULL, "Exec=*&Get=*", null);
		xdmOmMakeNode(szRoot + XSPDInterface.XSPD_SEAP_EXT_PATH, XDM_OMTREE_FORMAT_NODE, "Add=*&Delete=*&Get=*&Replace=*", null);
		String[] szLeaves = {XSPDInterface.XSPD_SEAP_STATE_PATH, XSPDInterface.XSPD_SEAP_PKGVERSION_PATH,
				XSPDInterface.XSPD_SEAP_PKGDESC_PATH, XSPDInterface.XSPD_SEAP_PKGSIZE_PATH, XSPDInterface.XSPD_SEAP_PKGURL_PATH,
				XSPDInterface.XSPD_SEAP_PKGMD5_PATH, XSPDInterface.XSPD_SEAP_PKGNAME_PATH, XSPDInterface.XSPD_SEAP_PRECESSID_PATH,
				XSPDInterface.XSPD_SEAP_PUSHJOBID_PATH, XSPDInterface.XSPD_SEAP_REPORTURL_PATH};
		long nJobId = XDBProfileListAdp.xdbGetNotiJobId();
		for (String szLeaf : szLeaves)
			xdmOmMakeNode(szRoot + szLeaf, XDM_OMTREE_FORMAT_CHR, null,
					szLeaf.equals(XSPDInterface.XSPD_SEAP_PUSHJOBID_PATH) && nJobId != 0 ? String.valueOf(nJobId) : null);
	}

	/**
	 * Makes a permanent node under an existing parent, without ACL checks; an existing node is left as it is.
	 * szAcl null: inherited from the parent.
	 */
	public void xdmOmMakeNode(String szPath, int nFormat, String szAcl, String szValue)
	{
		String[] szNames = xdmOmSplitPath(szPath);
		XDMVnode parent = xdmOmFindNode(szNames, szNames.length - 1);
		if (parent == null || xdmOmFindNode(szNames, szNames.length) != null)
			return;
		try
		{
			xdmOmAppendNode(parent, szNames[szNames.length - 1], nFormat, null, szAcl, XDM_OMTREE_SCOPE_PERMANENT,
					szValue == null ? null : szValue.getBytes(StandardCharsets.UTF_8));
		}
		catch (XDMOmTreeException e)
		{
			// the space holds far more than the nodes the tree makes itself
		}
	}

	public XDMVnode xdmOmGetNode(String szPath)
	{
		String[] szNames = xdmOmSplitPath(szPath);
		return szNames == null ? null : xdmOmFindNode(szNames, szNames.length);
	}

	public int xdmOmGet(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		if (node == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		return xdmOmAclAllows(xdmOmAclServers(node, "Get")) ? XDM_OMTREE_STATUS_OK : XDM_OMTREE_STATUS_PERMISSION_DENIED;
	}

	/**
	 * Value of a leaf, or the child names of an interior node joined by '/'; null when the node does not exist.
	 */
	public byte[] xdmOmGetValue(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		if (node == null)
			return null;
		if (node.format == XDM_OMTREE_FORMAT_NODE)
		{
			StringBuilder szChildren = new StringBuilder();
			for (XDMVnode child = node.childlist; child != null; child = child.next)
				szChildren.append(szChildren.length() == 0 ? "" : "/").append(child.m_szName);
			return szChildren.toString().getBytes(StandardCharsets.UTF_8);
		}
		byte[] pData = new byte[node.size];
		if (node.size > 0)
			System.arraycopy(m_VfsSpace, node.vaddr, pData, 0, node.size);
		return pData;
	}

	public String xdmOmGetFormat(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		return node == null ? null : XDM_OMTREE_FORMAT_NAMES[node.format];
	}

	public String xdmOmGetType(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		return (node == null || node.type == null) ? null : (String) node.type.data;
	}

	public int xdmOmAdd(String szPath, byte[] pData, String szFormat, String szType)
	{
		String[] szNames = xdmOmSplitPath(szPath);
		if (szNames == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		if (xdmOmFindNode(szNames, szNames.length) != null)
			return XDM_OMTREE_STATUS_ALREADY_EXISTS;
		XDMVnode parent = xdmOmFindNode(szNames, szNames.length - 1);
		if (parent == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		if (parent.format != XDM_OMTREE_FORMAT_NODE)
			return XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED;
		if (!xdmOmAclAllows(xdmOmAclServers(parent, "Add")))
			return XDM_OMTREE_STATUS_PERMISSION_DENIED;
		int nFormat = szFormat == null ? XDM_OMTREE_FORMAT_CHR : xdmOmFormatIndex(szFormat);
		if (nFormat < 0)
			return XDM_OMTREE_STATUS_UNSUPPORTED_FORMAT;
		try
		{
			xdmOmAppendNode(parent, szNames[szNames.length - 1], nFormat, szType, null, XDM_OMTREE_SCOPE_DYNAMIC,
					nFormat == XDM_OMTREE_FORMAT_NODE ? null : pData);
		}
		catch (XDMOmTreeException e)
		{
			return XDM_OMTREE_STATUS_DEVICE_FULL;
		}
		return XDM_OMTREE_STATUS_OK;
	}

	public int xdmOmReplace(String szPath, byte[] pData, String szFormat, String szType)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		if (node == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		if (node.format == XDM_OMTREE_FORMAT_NODE)
			return XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED;
		if (!xdmOmAclAllows(xdmOmAclServers(node, "Replace")))
			return XDM_OMTREE_STATUS_PERMISSION_DENIED;
		int nFormat = szFormat == null ? node.format : xdmOmFormatIndex(szFormat);
		if (nFormat < 0 || nFormat == XDM_OMTREE_FORMAT_NODE)
			return XDM_OMTREE_STATUS_UNSUPPORTED_FORMAT;
		try
		{
			xdmOmWriteValue(node, pData);
		}
		catch (XDMOmTreeException e)
		{
			return XDM_OMTREE_STATUS_DEVICE_FULL;
		}
		node.format = nFormat;
		if (szType != null)
			node.type = xdmOmMakeList(szType);
		return XDM_OMTREE_STATUS_OK;
	}

	public int xdmOmDelete(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		if (node == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		if (node.scope == XDM_OMTREE_SCOPE_PERMANENT)
			return XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED;
		if (!xdmOmAclAllows(xdmOmAclServers(node, "Delete")))
			return XDM_OMTREE_STATUS_PERMISSION_DENIED;

		XDMVnode parent = node.ptParentNode;
		if (parent.childlist == node)
			parent.childlist = node.next;
		else
		{
			XDMVnode prev = parent.childlist;
			while (prev.next != node)
				prev = prev.next;
			prev.next = node.next;
		}
		node.next = null;
		xdmOmFreeSubtree(node);
		return XDM_OMTREE_STATUS_OK;
	}

	/**
	 * Checks that the server may Exec the node; the action itself is the caller's.
	 */
	public int xdmOmExec(String szPath)
	{
		XDMVnode node = xdmOmGetNode(szPath);
		if (node == null)
			return XDM_OMTREE_STATUS_NOT_FOUND;
		String szServers = xdmOmAclServers(node, "Exec");
		if (szServers == null)
			return XDM_OMTREE_STATUS_COMMAND_NOT_ALLOWED;
		return xdmOmAclAllows(szServers) ? XDM_OMTREE_STATUS_OK : XDM_OMTREE_STATUS_PERMISSION_DENIED;
	}

	/**
	 * Names of the path below the root; null for a malformed path (an empty, "." or ".." segment).
	 */
	private static String[] xdmOmSplitPath(String szPath)
	{
		if (szPath == null)
			return null;
		String szRel = szPath.equals(".") ? "" : (szPath.startsWith("./") ? szPath.substring(2) : szPath);
		while (szRel.endsWith("/"))
			szRel = szRel.substring(0, szRel.length() - 1);
		if (szRel.isEmpty())
			return new String[0];
		String[] szNames = szRel.split("/", -1);
		for (String szName : szNames)
		{
			if (szName.isEmpty() || szName.equals(".") || szName.equals(".."))
				return null;
		}
		return szNames;
	}

	/** Node of the first nCount names (the root for 0); null if missing. */
	private XDMVnode xdmOmFindNode(String[] szNames, int nCount)
	{
		if (nCount < 0)
			return null;
		XDMVnode node = m_Root;
		for (int k = 0; k < nCount && node != null; k++)
		{
			XDMVnode child = node.childlist;
			while (child != null && !child.m_szName.equals(szNames[k]))
				child = child.next;
			node = child;
		}
		return node;
	}

	private XDMVnode xdmOmAppendNode(XDMVnode parent, String szName, int nFormat, String szType, String szAcl, int nScope,
			byte[] pData) throws XDMOmTreeException
	{
		XDMVnode node = new XDMVnode();
		node.m_szName = szName;
		node.format = nFormat;
		node.scope = nScope;
		node.type = xdmOmMakeList(szType);
		node.acl = xdmOmMakeList(szAcl);
		node.vaddr = -1;
		xdmOmWriteValue(node, pData);

		node.ptParentNode = parent;
		if (parent.childlist == null)
			parent.childlist = node;
		else
		{
			XDMVnode last = parent.childlist;
			while (last.next != null)
				last = last.next;
			last.next = node;
		}
		return node;
	}

	private static XDMOmList xdmOmMakeList(String szData)
	{
		if (szData == null)
			return null;
		XDMOmList list = new XDMOmList();
		list.data = szData;
		return list;
	}

	private static int xdmOmFormatIndex(String szFormat)
	{
		for (int k = 0; k < XDM_OMTREE_FORMAT_NAMES.length; k++)
		{
			if (XDM_OMTREE_FORMAT_NAMES[k].equalsIgnoreCase(szFormat))
				return k;
		}
		return -1;
	}

	/**
	 * Server list ("*" or ids joined by '+') the effective ACL gives the command; null when it does not name it.
	 * The effective ACL is the node's own, else the nearest ancestor's.
	 */
	private static String xdmOmAclServers(XDMVnode node, String szCmd)
	{
		while (node.acl == null || ((String) node.acl.data).isEmpty())
			node = node.ptParentNode;
		for (String szEntry : ((String) node.acl.data).split("&"))
		{
			if (szEntry.startsWith(szCmd + "="))
				return szEntry.substring(szCmd.length() + 1);
		}
		return null;
	}

	private boolean xdmOmAclAllows(String szServers)
	{
		if (szServers == null)
			return false;
		for (String szServer : szServers.split("\\+"))
		{
			if (szServer.equals("*") || szServer.equals(m_szServerId))
				return true;
		}
		return false;
	}

	private void xdmOmWriteValue(XDMVnode node, byte[] pData) throws XDMOmTreeException
	{
		int nSize = pData == null ? 0 : pData.length;
		int nAddr = -1;
		if (nSize > 0)
		{
			nAddr = xdmOmVfsAlloc(nSize);
			System.arraycopy(pData, 0, m_VfsSpace, nAddr, nSize);
		}
		xdmOmVfsFree(node.vaddr, node.size);
		node.vaddr = nAddr;
		node.size = nSize;
	}

	private void xdmOmFreeSubtree(XDMVnode node)
	{
		for (XDMVnode child = node.childlist; child != null; child = child.next)
			xdmOmFreeSubtree(child);
		xdmOmVfsFree(node.vaddr, node.size);
		node.vaddr = -1;
		node.size = 0;
	}

	/** First fit in the free ranges. */
	private int xdmOmVfsAlloc(int nSize) throws XDMOmTreeException
	{
		for (int k = 0; k < m_Vfs.i; k++)
		{
			if (m_Vfs.end[k] - m_Vfs.start[k] >= nSize)
			{
				int nAddr = m_Vfs.start[k];
				m_Vfs.start[k] += nSize;
				if (m_Vfs.start[k] == m_Vfs.end[k])
				{
					System.arraycopy(m_Vfs.start, k + 1, m_Vfs.start, k, m_Vfs.i - k - 1);
					System.arraycopy(m_Vfs.end, k + 1, m_Vfs.end, k, m_Vfs.i - k - 1);
					m_Vfs.i--;
				}
				return nAddr;
			}
		}
		throw new XDMOmTreeException();
	}

	/** Returns a range to the free list, merged with its neighbours. */
	private void xdmOmVfsFree(int nAddr, int nSize)
	{
		if (nAddr < 0 || nSize <= 0)
			return;
		int k = 0;
		while (k < m_Vfs.i && m_Vfs.start[k] < nAddr)
			k++;
		boolean bPrev = k > 0 && m_Vfs.end[k - 1] == nAddr;
		boolean bNext = k < m_Vfs.i && m_Vfs.start[k] == nAddr + nSize;
		if (bPrev && bNext)
		{
			m_Vfs.end[k - 1] = m_Vfs.end[k];
			System.arraycopy(m_Vfs.start, k + 1, m_Vfs.start, k, m_Vfs.i - k - 1);
			System.arraycopy(m_Vfs.end, k + 1, m_Vfs.end, k, m_Vfs.i - k - 1);
			m_Vfs.i--;
		}
		else if (bPrev)
			m_Vfs.end[k - 1] = nAddr + nSize;
		else if (bNext)
			m_Vfs.start[k] = nAddr;
		else if (m_Vfs.i < m_Vfs.start.length)	// a full table leaks the range rather than overflow
		{
			System.arraycopy(m_Vfs.start, k, m_Vfs.start, k + 1, m_Vfs.i - k);
			System.arraycopy(m_Vfs.end, k, m_Vfs.end, k + 1, m_Vfs.i - k);
			m_Vfs.start[k] = nAddr;
			m_Vfs.end[k] = nAddr + nSize;
			m_Vfs.i++;
		}
	}
}
