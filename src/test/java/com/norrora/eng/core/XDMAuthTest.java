/*
 * Checks the DM credential helpers against fixed expected strings: the basic, MD5 and HMAC digests
 * built from one user, password, nonce and body, the HMAC header text, and the mapping between
 * credential type and string. It also checks the Base64 and char-buffer helpers. Every call is
 * static, so the tests share no state and can run in any order.
 */
package com.norrora.eng.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XDMAuthTest
{
	private static byte[] b(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Expected digests computed once with python3 hashlib/base64 and cross-checked with openssl md5 | base64 from
	 * the OMA-DM formulas; the nonce and body arrays carry trailing bytes beyond the lengths passed.
	 */
	@Test
	public void digestsOfTheThreeCredentialTypes()
	{
		byte[] nonce = b("Nonce-0042XYZ");
		byte[] body = b("<SyncML>policy body</SyncML>trailing");
		// Only the first 10 nonce bytes ("Nonce-0042") and the first 28 body bytes count:
		// "<SyncML>" is 8, "policy body" is 11 and "</SyncML>" is 9, which makes 28. The trailing
		// bytes show that the helpers honour the lengths passed.
		int nonceLen = 10, bodyLen = 28;

		assertEquals("ZG11c2VyOmRtcGFzcw==", XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_BASIC, "dmuser", "dmpass", nonce, nonceLen, body, bodyLen));
		assertEquals("h+wlLPOICRmp8zMj6rA91A==", XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_MD5, "dmuser", "dmpass", nonce, nonceLen, body, bodyLen));
		assertEquals("L8eRlGhfZ5PB6agh5BxBXw==", XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_HMAC, "dmuser", "dmpass", nonce, nonceLen, body, bodyLen));
		// The header helper is given the nonce already cut to 10 bytes and yields the same mac as
		// the HMAC digest above, placed after the algorithm and the quoted username.
		assertEquals("algorithm=MD5, username=\"dmuser\", mac=L8eRlGhfZ5PB6agh5BxBXw==",
				XDMAuth.xdmAuthMakeHmacHeader("dmuser", "dmpass", b("Nonce-0042"), body, bodyLen));
		// Turning a type into its string and back gives the same type.
		assertEquals(XDMAuth.XDM_CRED_TYPE_HMAC, XDMAuth.xdmAuthCredString2Type(XDMAuth.xdmAuthCredType2String(XDMAuth.XDM_CRED_TYPE_HMAC)));
		assertEquals(XDMAuth.XDM_CRED_TYPE_NONE, XDMAuth.xdmAuthCredString2Type("syncml:auth-none"));
	}

	@Test
	public void base64AndCharBufferHelpers()
	{
		assertArrayEquals(b("Nonce-0042"), XDMBase64.xdmBase64Decode(b("Tm9u\r\nY2Ut\nMDA0Mg==")));
		assertArrayEquals(b("Tm9uY2UtMDA0Mg=="), XDMBase64.xdmBase64Encode(b("Nonce-0042")));
		// A '=' in the middle of the data gives null, and so does a five-character input that is
		// not whole four-character groups.
		assertNull(XDMBase64.xdmBase64Decode(b("Tm9u=Y2Ut")));
		assertNull(XDMBase64.xdmBase64Decode(b("Tm9uY")));

		char[] buf = new char[64];
		"http://host".getChars(0, 11, buf, 0);
		// Only the 11 filled chars come back; the zero chars after them in the 64-char buffer are
		// not part of the string.
		assertEquals("http://host", XDMMem.xdmLibCharToString(buf));
		assertEquals("abc", XDMMem.xdmLibCharToString("abc".toCharArray()));
		// Values map to uppercase hex digits: 0 gives '0', 10 gives 'A', 9 gives '9' and 15 gives
		// 'F'.
		assertEquals("0A9F", "" + XDMMem.xdmLibHexToChar(0) + XDMMem.xdmLibHexToChar(10) + XDMMem.xdmLibHexToChar(9) + XDMMem.xdmLibHexToChar(15));
	}
}
