package com.norrora.eng.core;

/**
 * Values of the server's x-syncml-hmac header: algorithm=..., username="...", mac=..., and the length of the
 * body they cover.
 */
public class XDMHmacData
{
	public String	m_szHmacAlgorithm;
	public String	m_szHmacUserName;
	public String	m_szHmacDigest;
	public int		httpContentLength;

	public XDMHmacData()
	{
	}
}
