package com.norrora.tp;

/**
 * State of one HTTP connection (index 0 = DM, 1 = DL in XTPAdapter.g_HttpObj); XTPAdapter.xtpAdpHttpInit sets
 * the fields before use.
 */
public class XTPHttpObj
{
	public int				appId;
	public int				protocol;				// 1 HTTPS, 2 HTTP
	public int				nContentLength;
	public int				nHeaderLength;
	public int				nHttpReturnStatusValue;
	public byte[]			pHmacData;
	public int				nTunnelMode;
	public int				nTunnelConnected;

	public String			m_szHttpOpenMode;		// "POST", "GET", "CONNECT"
	public String			m_szHttpVersion;
	public String			m_szRequestUri;
	public String			m_szContentRange;
	public int				nTransferCoding;		// -1 init, 0 none, 1 chunked
	public int				nHttpConnection;
	public String			m_szHttpConnection;
	public String			m_szHttpMimeType;
	public String			m_szHttpAccept;
	public String			m_szHttpUserAgent;
	public String			m_szHttpcookie;

	public String			m_szServerURL;
	public String			m_szServerAddr;
	public int				nServerPort;
	public String			m_szProxyAddr;
	public int				proxyPort;

	public boolean			nDownloadMode;
	public byte[]			pReceiveBuffer;
	public byte[]			pChunkBuffer;

	public XTPHttpObj()
	{
	}
}
