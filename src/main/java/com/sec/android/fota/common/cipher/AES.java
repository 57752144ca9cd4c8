/*
 * Encrypts data with AES-128 in CBC mode under a key generated once per instance.
 * newWithGeneratedKey builds the key and the cipher, getKey hands the raw key bytes to whoever
 * must decrypt, and each encrypt draws a fresh 16-byte IV, re-initialises the shared Cipher and
 * puts the IV in front of the ciphertext. A receiver holding the key splits off the first 16 bytes
 * as the IV.
 */
package com.sec.android.fota.common.cipher;

import com.sec.android.fota.common.cipher.util.Bytes;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with one key; every encrypt uses a new random IV and returns IV + ciphertext.
 */
public class AES {
    private static final String KEY_ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_SIZE = 128;
    private static final int IV_SIZE = 16;

    private final SecretKeySpec key;
    private final Cipher cipher;
    private final SecureRandom random = new SecureRandom();

    /**
     * Private, so within this class newWithGeneratedKey is the caller that supplies the key bytes.
     */
    private AES(byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException {
        this.key = new SecretKeySpec(key, KEY_ALGORITHM);
        this.cipher = Cipher.getInstance(TRANSFORMATION);
    }

    public static AES newWithGeneratedKey() throws NoSuchAlgorithmException, NoSuchPaddingException {
        KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
        generator.init(KEY_SIZE);
        return new AES(generator.generateKey().getEncoded());
    }

    public byte[] getKey() {
        return key.getEncoded();
    }

    /**
     * Synchronized because init and doFinal act on the one Cipher object and must not interleave
     * between threads; for example 20 plaintext bytes pad to 32, giving 16 + 32 = 48 output bytes.
     */
    public synchronized byte[] encrypt(byte[] plainData) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return Bytes.mergeBytes(iv, cipher.doFinal(plainData));
    }
}
