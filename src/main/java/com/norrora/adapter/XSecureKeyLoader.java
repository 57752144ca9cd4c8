package com.norrora.adapter;

import com.sec.android.norrora.log.FileLog;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * Checks the signature of a policy package (its sepolicy_version_sign over sepolicy_version, or over that
 * file's hash) with the public key of an X.509 certificate in PEM form (assets public_cert*.pem).
 */
public class XSecureKeyLoader
{
	private static final String XSPD_SIGNATURE_ALGORITHM = "SHA256withRSA";

	/**
	 * @param signature the signature bytes
	 * @param data the signed bytes
	 * @param pemCert the certificate, PEM
	 * @return true when the signature is the certificate key's signature of the data
	 */
	public static boolean verifySignature(byte[] signature, byte[] data, byte[] pemCert) throws Exception
	{
		if (signature == null || data == null || pemCert == null)
		{
			return false;
		}

		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pemCert));
		Signature verifier = Signature.getInstance(XSPD_SIGNATURE_ALGORITHM);
		verifier.initVerify(cert.getPublicKey());
		verifier.update(data);

		boolean bRet = verifier.verify(signature);
		FileLog.DEBUG.I("verify : " + bRet);
		return bRet;
	}
}
