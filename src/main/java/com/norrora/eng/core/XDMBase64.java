package com.norrora.eng.core;

import com.sec.android.fota.common.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of SyncML credentials, nonces and push bodies, on the app's Base64 (no line breaks out; line breaks in
 * the text are skipped when decoding).
 */
public class XDMBase64
{
	public static byte[] xdmBase64Encode(byte[] pData)
	{
		return pData == null ? null : Base64.encode(pData);
	}

	/**
	 * Returns null for null or malformed input.
	 */
	public static byte[] xdmBase64Decode(byte[] pData)
	{
		if (pData == null)
			return null;

		try
		{
			return Base64.decode(new String(pData, StandardCharsets.US_ASCII));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
