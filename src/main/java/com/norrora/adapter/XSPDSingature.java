/*
 * SignatureCred1 and Signature join their parts with colons and hash the text through
 * xspdBase64MD5, while SignatureCred2 hands the URI and body to SPDHeader. Signature takes cred1
 * and cred2 as strings, so the byte results of the first two steps are turned into text before it
 * is called.
 */
package com.norrora.adapter;

import com.sec.android.fota.common.Base64;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.restclient.sec.SPDHeader;

import java.nio.charset.Charset;

/**
 * Signature of a policy REST request, in three stages, each Base64(MD5(text)) with the formulas of
 * SecHeader (policydmagent), whose digest and request hash do the work here:
 * cred1 = B64(MD5("serverId:serverPw:deviceId:devicePw")), cred2 = B64(MD5("uri[:body]")),
 * signature = B64(MD5("cred1[:nonce]:cred2")).
 */
public class XSPDSingature
{
	public XSPDSingature()
	{
	}

	public byte[] SignatureCred1(String szServerId, String szServerPw, String szDeviceId, String szDevicePw)
	{
		// Null passwords become empty so the four colon fields stay in place: ("s", "p", "d",
		// null) gives "s:p:d:".
		if (szServerId == null || szDeviceId == null)
		{
			FileLog.DEBUG.E("id is null");
			return null;
		}

		String szCred = szServerId + ":" + (szServerPw == null ? "" : szServerPw) + ":" + szDeviceId + ":"
				+ (szDevicePw == null ? "" : szDevicePw);
		return xspdBase64MD5(szCred);
	}

	public byte[] SignatureCred2(String szPath, String szQuery, String szBody)
	{
		if (szPath == null)
		{
			return null;
		}

		// "?" is added only for a non-empty query: "/a" with "x=1" gives "/a?x=1".
		String szUri = (szQuery == null || szQuery.length() == 0) ? szPath : szPath + "?" + szQuery;
		return SPDHeader.instance.generatePostCredentials(szUri, szBody).getBytes(Charset.defaultCharset());
	}

	public byte[] Signature(String szCred1, String szNonce, String szCred2)
	{
		if (szCred1 == null || szCred2 == null)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder(szCred1);
		// Without a nonce the text is just "cred1:cred2", with no empty field between them.
		if (szNonce != null && szNonce.length() > 0)
		{
			sb.append(":").append(szNonce);
		}
		sb.append(":").append(szCred2);
		return xspdBase64MD5(sb.toString());
	}

	private static byte[] xspdBase64MD5(String szText)
	{
		byte[] digest = SPDHeader.instance.getMD5Digest(szText);
		if (digest == null)
		{
			return null;
		}
		return Base64.encode(digest);
	}
}
