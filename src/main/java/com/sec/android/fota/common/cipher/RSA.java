/*
 * Encrypts small payloads with an RSA public key held in one static field; setPublicKey must run
 * before encrypt, which otherwise throws IllegalStateException. Each encrypt builds its own
 * Cipher, and both methods lock the class so a key change cannot race an encryption.
 */
package com.sec.android.fota.common.cipher;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * RSA/ECB/PKCS1Padding encryption with the receiver's public key. The key (X.509 DER) is not part of
 * the sources; it must be given with setPublicKey before encrypt.
 */
public class RSA {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey;

    public static synchronized void setPublicKey(byte[] x509Key) throws GeneralSecurityException {
        // A malformed key throws before the assignment, so the previous key stays in place.
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509Key));
    }

    public static synchronized byte[] encrypt(byte[] plainData) throws IllegalBlockSizeException, BadPaddingException {
        if (publicKey == null) {
            throw new IllegalStateException("RSA public key not set");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(plainData);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
