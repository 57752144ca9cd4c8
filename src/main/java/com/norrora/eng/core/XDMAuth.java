package com.norrora.eng.core;

import com.sec.android.norrora.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OMA-DM credentials. Auth types are the values the profile stores (spinner position - 1):
 * -1 none, 0 basic, 1 MD5, 2 HMAC-MD5. With H = MD5 and B64 = Base64:
 * <ul>
 * <li>basic: B64(id:pwd)</li>
 * <li>MD5: B64(H(B64(H(id:pwd)):nonce))</li>
 * <li>HMAC-MD5: B64(H(B64(H(id:pwd)):nonce:B64(H(body)))) - the mac of the x-syncml-hmac header and of a
 * notification (package 0) digest</li>
 * </ul>
 */
public class XDMAuth
{
	public static final int		XDM_CRED_TYPE_NONE			= -1;
	public static final int		XDM_CRED_TYPE_BASIC			= 0;
	public static final int		XDM_CRED_TYPE_MD5			= 1;
	public static final int		XDM_CRED_TYPE_HMAC			= 2;

	public static final String	XDM_CRED_TYPE_STRING_BASIC	= "syncml:auth-basic";
	public static final String	XDM_CRED_TYPE_STRING_MD5	= "syncml:auth-md5";
	public static final String	XDM_CRED_TYPE_STRING_HMAC	= "syncml:auth-MAC";

	/**
	 * Digest of the given auth type, Base64 text; null for an unknown type. Only the first nNonceLen bytes of
	 * pNonce and the first nBodyLen bytes of pPacketBody are used.
	 */
	public static String xdmAuthMakeDigest(int nAuthType, String szId, String szPwd, byte[] pNonce, int nNonceLen,
			byte[] pPacketBody, int nBodyLen)
	{
		byte[] pIdPwd = ((szId == null ? "" : szId) + ":" + (szPwd == null ? "" : szPwd)).getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream aBuf = new ByteArrayOutputStream();

		try
		{
			switch (nAuthType)
			{
				case XDM_CRED_TYPE_BASIC:
					return new String(XDMBase64.xdmBase64Encode(pIdPwd), StandardCharsets.US_ASCII);

				case XDM_CRED_TYPE_MD5:
				case XDM_CRED_TYPE_HMAC:
					aBuf.write(XDMBase64.xdmBase64Encode(xdmAuthMD5(pIdPwd, pIdPwd.length)));
					aBuf.write(':');
					if (pNonce != null)
						aBuf.write(pNonce, 0, nNonceLen);
					if (nAuthType == XDM_CRED_TYPE_HMAC)
					{
						aBuf.write(':');
						aBuf.write(XDMBase64.xdmBase64Encode(xdmAuthMD5(pPacketBody == null ? new byte[0] : pPacketBody,
								pPacketBody == null ? 0 : nBodyLen)));
					}
					byte[] pDigest = aBuf.toByteArray();
					return new String(XDMBase64.xdmBase64Encode(xdmAuthMD5(pDigest, pDigest.length)), StandardCharsets.US_ASCII);

				default:
					FileLog.DEBUG.E("unknown auth type " + nAuthType);
					return null;
			}
		}
		catch (java.io.IOException | NoSuchAlgorithmException e)
		{
			FileLog.DEBUG.E(e.toString());
			return null;
		}
	}

	/**
	 * Auth type of a SyncML Meta Type ("syncml:auth-basic", "syncml:auth-md5", "syncml:auth-MAC"); -1 otherwise.
	 */
	public static int xdmAuthCredString2Type(String szType)
	{
		if (XDM_CRED_TYPE_STRING_BASIC.equalsIgnoreCase(szType))
			return XDM_CRED_TYPE_BASIC;
		if (XDM_CRED_TYPE_STRING_MD5.equalsIgnoreCase(szType))
			return XDM_CRED_TYPE_MD5;
		if (XDM_CRED_TYPE_STRING_HMAC.equalsIgnoreCase(szType))
			return XDM_CRED_TYPE_HMAC;
		return XDM_CRED_TYPE_NONE;
	}

	/**
	 * SyncML Meta Type of an auth type; null for none or unknown.
	 */
	public static String xdmAuthCredType2String(int nAuthType)
	{
		switch (nAuthType)
		{
			case XDM_CRED_TYPE_BASIC:
				return XDM_CRED_TYPE_STRING_BASIC;
			case XDM_CRED_TYPE_MD5:
				return XDM_CRED_TYPE_STRING_MD5;
			case XDM_CRED_TYPE_HMAC:
				return XDM_CRED_TYPE_STRING_HMAC;
			default:
				return null;
		}
	}

	/**
	 * Value of the x-syncml-hmac header for a message body signed with the HMAC-MD5 digest.
	 */
	public static String xdmAuthMakeHmacHeader(String szId, String szPwd, byte[] pNonce, byte[] pPacketBody, int nBodyLen)
	{
		String szMac = xdmAuthMakeDigest(XDM_CRED_TYPE_HMAC, szId, szPwd, pNonce, pNonce == null ? 0 : pNonce.length,
				pPacketBody, nBodyLen);
		return "algorithm=MD5, username=\"" + szId + "\", mac=" + szMac;
	}

	private static byte[] xdmAuthMD5(byte[] pData, int nLen) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(pData, 0, nLen);
		return md.digest();
	}
}
