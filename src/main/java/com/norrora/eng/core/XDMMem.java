package com.norrora.eng.core;

/**
 * Helpers for C-style character buffers.
 */
public class XDMMem
{
	/**
	 * Text of a char buffer up to its first '\0' (the whole buffer when it holds none).
	 */
	public static String xdmLibCharToString(char[] szBuf)
	{
		if (szBuf == null)
			return null;

		int nLen = 0;
		while (nLen < szBuf.length && szBuf[nLen] != '\0')
			nLen++;

		return new String(szBuf, 0, nLen);
	}

	/**
	 * Upper-case hex digit of a nibble: 0..9 → '0'..'9', 10..15 → 'A'..'F'.
	 */
	public static char xdmLibHexToChar(int nNibble)
	{
		return "0123456789ABCDEF".charAt(nNibble & 0x0F);
	}
}
