package com.norrora.tp;

import android.text.TextUtils;

import com.norrora.db.XDBUrlInfo;
import com.norrora.interfaces.XTPInterface;
import com.sec.android.norrora.log.FileLog;

import java.util.Locale;

/**
 * URL helpers of the transport: "scheme://host[:port][/path[?query]]".
 */
public class XTPHttpUtil implements XTPInterface
{
	/**
	 * Splits a URL into its parts. The port defaults to 443 for https and 80 otherwise.
	 *
	 * @return the parts, or null when the URL has no scheme, no host or a bad port
	 */
	public static XDBUrlInfo xtpURLParser(String szURL)
	{
		if (TextUtils.isEmpty(szURL))
		{
			FileLog.DEBUG.E("URL is empty");
			return null;
		}

		String szUrl = szURL.trim();
		int nScheme = szUrl.indexOf("://");
		if (nScheme <= 0)
		{
			FileLog.DEBUG.E("no scheme");
			return null;
		}

		String szProtocol = szUrl.substring(0, nScheme).toLowerCase(Locale.US);
		String szRest = szUrl.substring(nScheme + 3);
		int nPathStart = xtpHttpFindPathStart(szRest);
		String szHostPort = szRest.substring(0, nPathStart);
		String szPath = szRest.substring(nPathStart);

		String szHost = szHostPort;
		int nPort;
		int nColon = szHostPort.lastIndexOf(':');
		if (nColon >= 0)
		{
			szHost = szHostPort.substring(0, nColon);
			try
			{
				nPort = Integer.parseInt(szHostPort.substring(nColon + 1));
			}
			catch (NumberFormatException e)
			{
				FileLog.DEBUG.E("bad port");
				return null;
			}
			if (nPort <= 0 || nPort > 65535)
			{
				return null;
			}
		}
		else
		{
			nPort = XTP_NETWORK_TYPE_HTTPS.equals(szProtocol) ? 443 : 80;
		}

		if (TextUtils.isEmpty(szHost))
		{
			FileLog.DEBUG.E("no host");
			return null;
		}

		XDBUrlInfo info = new XDBUrlInfo();
		info.pURL = szUrl;
		info.pAddress = szHost;
		info.nPort = nPort;
		info.pProtocol = szProtocol;
		info.pPath = szPath;
		return info;
	}

	/**
	 * @return 1 for https, 2 otherwise
	 */
	public static int xtpHttpGetConnectType(String szURL)
	{
		if (szURL != null && szURL.trim().toLowerCase(Locale.US).startsWith(XTP_NETWORK_TYPE_HTTPS))
		{
			return XTP_TYPE_HTTPS;
		}
		return XTP_TYPE_HTTP;
	}

	/**
	 * @return 1 for "https", 3 for "wap", 2 for "http" and anything else
	 */
	public static int xtpHttpExchangeProtocolType(String szProtocol)
	{
		if (XTP_NETWORK_TYPE_HTTPS.equalsIgnoreCase(szProtocol))
		{
			return XTP_TYPE_HTTPS;
		}
		else if (XTP_NETWORK_TYPE_WAP.equalsIgnoreCase(szProtocol))
		{
			return XTP_TYPE_WAP;
		}
		return XTP_TYPE_HTTP;
	}

	/**
	 * @return the request URI of the URL (path and query), "/" when it has none
	 */
	public static String xtpHttpParsePath(String szURL)
	{
		XDBUrlInfo info = xtpURLParser(szURL);
		if (info == null || TextUtils.isEmpty(info.pPath))
		{
			return "/";
		}
		if (info.pPath.charAt(0) != '/')
		{
			return "/" + info.pPath;
		}
		return info.pPath;
	}

	/**
	 * @return "host:port" of the URL, for the CONNECT line; null when it does not parse
	 */
	public static String xtpHttpParserServerAddrWithPort(String szURL)
	{
		XDBUrlInfo info = xtpURLParser(szURL);
		if (info == null)
		{
			return null;
		}
		return info.pAddress + ":" + info.nPort;
	}

	private static int xtpHttpFindPathStart(String szRest)
	{
		for (int i = 0; i < szRest.length(); i++)
		{
			char c = szRest.charAt(i);
			if (c == '/' || c == '?')
			{
				return i;
			}
		}
		return szRest.length();
	}
}
