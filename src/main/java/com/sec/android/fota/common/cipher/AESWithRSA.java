/*
 * Encrypts data with one AES key created once per process and attaches that key encrypted with
 * RSA. The static initializer creates the key and fills encryptedKey through reload. Every encrypt
 * call reuses both. reload recomputes only the RSA-encrypted form of the same AES key.
 */
package com.sec.android.fota.common.cipher;

import com.sec.android.fota.common.Base64;
import com.sec.android.fota.common.Log;
import com.sec.android.fota.common.cipher.util.Bytes;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class AESWithRSA {

    /**
     * Shared by every call in the process; nothing in this class replaces it after class loading.
     */
    private static AES aes;
    private static byte[] encryptedKey;

    static {
        try {
            aes = AES.newWithGeneratedKey();
            reload();
        } catch (NoSuchAlgorithmException e) {
            Log.DATA.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            Log.DATA.printStackTrace(e);
        }
    }

    /**
     * Re-encrypts the existing AES key with RSA without creating a new one; on failure the
     * exception is logged and encryptedKey keeps its previous value.
     */
    public static void reload() {
        try {
            encryptedKey = RSA.encrypt(aes.getKey());
        } catch (IllegalBlockSizeException e) {
            Log.DATA.printStackTrace(e);
        } catch (BadPaddingException e) {
            Log.DATA.printStackTrace(e);
        }
    }

    public static String encrypt(String plainString) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Uses the platform default charset both to read the input string and to turn the Base64
        // bytes back into text.
        return new String(Base64.encode(encrypt(plainString.getBytes(Charset.defaultCharset()))), Charset.defaultCharset());
    }

    public static byte[] encrypt(byte[] plainData) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] encryptedDataSet = aes.encrypt(plainData);
        // The result joins the RSA-encrypted key with the AES ciphertext, so each output carries
        // its own wrapped key.
        return Bytes.mergeBytes(encryptedKey, encryptedDataSet);
    }
}
