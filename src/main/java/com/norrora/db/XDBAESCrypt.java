package com.norrora.db;

import android.text.TextUtils;

import com.sec.android.fota.common.AESCrypt;
import com.sec.android.fota.common.Base64;
import com.sec.android.norrora.log.FileLog;

import java.nio.charset.StandardCharsets;

/**
 * AES encryption of the stored server URLs and credentials, done by AESCrypt. Empty or null
 * input, and data that does not decrypt, give an empty result; nothing here throws.
 */
public class XDBAESCrypt {

    /**
     * The key selector handed to AESCrypt. Empty selects AESCrypt's built-in fixed key, which is
     * the same on every run; a seed would select a key drawn from a seeded SHA1PRNG, which current
     * platforms do not reproduce from run to run, so stored values would not decrypt after a
     * restart.
     */
    public static String xdbGetCryptionkey() {
        return "";
    }

    /**
     * @return the cipher bytes; an empty array for empty input or when encryption fails
     */
    public static byte[] xdbEncryptor(String szPlainText, String szKey) {
        if (TextUtils.isEmpty(szPlainText)) {
            return new byte[0];
        }
        byte[] encrypted = AESCrypt.encryptor(szPlainText, szKey);
        if (encrypted == null) {
            FileLog.DEBUG.E("encrypt fail");
            return new byte[0];
        }
        return encrypted;
    }

    /**
     * @return the plain text; "" for null or empty input or data that does not decrypt
     */
    public static String xdbDecryptor(byte[] encrypted, String szKey) {
        if (encrypted == null || encrypted.length == 0) {
            return "";
        }
        return AESCrypt.decryptor(encrypted, szKey);
    }

    /**
     * Encrypts and encodes the cipher bytes as Base64 text (for text columns).
     */
    public static String xdbEncryptorStrBase64(String szPlainText, String szKey) {
        byte[] encrypted = xdbEncryptor(szPlainText, szKey);
        if (encrypted.length == 0) {
            return "";
        }
        return new String(Base64.encode(encrypted), StandardCharsets.US_ASCII);
    }

    public static String xdbDecryptorStrBase64(String szEncrypted, String szKey) {
        if (TextUtils.isEmpty(szEncrypted)) {
            return "";
        }
        byte[] encrypted;
        try {
            encrypted = Base64.decode(szEncrypted);
        } catch (IllegalArgumentException e) {
            FileLog.DEBUG.E(e.toString());
            return "";
        }
        return xdbDecryptor(encrypted, szKey);
    }
}
