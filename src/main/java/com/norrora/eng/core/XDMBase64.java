package com.norrora.eng.core;

import java.util.Base64;

/**
 * Base64 (RFC 2045 alphabet, '=' padding) as used by SyncML credentials, nonces and push bodies.
 */
public class XDMBase64
{
	public static byte[] xdmBase64Encode(byte[] pData)
	{
		if (pData == null)
			return null;

		return Base64.getEncoder().encode(pData);
	}

	/**
	 * Decodes Base64 text; line breaks and blanks in it are skipped. Returns null for null or malformed input.
	 */
	public static byte[] xdmBase64Decode(byte[] pData)
	{
		if (pData == null)
			return null;

		byte[] pText = new byte[pData.length];
		int nLen = 0;
		for (byte b : pData)
		{
			if (b != '\r' && b != '\n' && b != ' ' && b != '\t')
				pText[nLen++] = b;
		}

		try
		{
			return Base64.getDecoder().decode(java.util.Arrays.copyOf(pText, nLen));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
