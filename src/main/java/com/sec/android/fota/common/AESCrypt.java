package com.sec.android.fota.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    /** Encryption seed **/
    public static final String CRYPTO_SEED_PASSWORD = "fotaclient";

    /** Encryption AES Algorithm **/
    private static final String CRYPTO_KEY_ALGORITHM = "AES";

    /** Encryption SecureRandom Algorithm **/
    private static final String CRYPTO_RANDOM_ALGORITHM = "SHA1PRNG";

    /** Encryption KEY SIZE **/
    private static final int CRYPTO_KEY_SIZE = 128; // 128, 192, 256

    /**
     * AES encryption
     * @param szEncryptText encryption plain text
     * @param szSeedPassword password
     * @return byte[] AES encryption of plain text
     */
    public static byte[] encryptor(String szEncryptText, String szSeedPassword) {
        byte[] encryptData = null;

        try {
            if (!TextUtils.isEmpty(szEncryptText)) {
                encryptData = getCryptionResult(szEncryptText.getBytes("UTF-8"), Cipher.ENCRYPT_MODE, szSeedPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptData;
    }

    /**
     * AES encryption
     * @param szEncryptText encryption plain text
     * @return byte[] AES encryption of plain text
     */
    public static byte[] encryptor(String szEncryptText) {
        byte[] encryptData = null;

        try {
            if (!TextUtils.isEmpty(szEncryptText)) {
                encryptData = getCryptionResult(szEncryptText.getBytes("UTF-8"), Cipher.ENCRYPT_MODE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptData;
    }

    /**
     * Base64 Encoding of AES encryption (Log Printing)
     * @param szEncryptText encryption plain text
     * @return Base64 encoding of AES encryption of plain text
     */
    public static String encryptorLog(String szEncryptText) {
        byte[] encryptData;
        String szResultLog = "";

        try {
            encryptData = encryptor(szEncryptText);
            if (encryptData != null) {
                encryptData = Base64.encode(encryptData);
                if (encryptData != null) {
                    szResultLog = new String(encryptData, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return szResultLog;
    }

    /**
     * String to String Encoding
     * @param szEncryptText encryption plain text
     * @return String AES encryption of plain text
     */
    public static String encryptorString(String szEncryptText) {
        byte[] encryptData;
        String szResultLog = "";

        try {
            if (!TextUtils.isEmpty(szEncryptText)) {
                encryptData = getCryptionResult(szEncryptText.getBytes("UTF-8"), Cipher.ENCRYPT_MODE, null);
                if (encryptData != null) {
                    encryptData = Base64.encode(encryptData);
                    if (encryptData != null) {
                        szResultLog = new String(encryptData, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return szResultLog;
    }

    /**
     * Decoding AES encryption to plain text
     * @param decryptData encryption byte[]
     * @param szSeedPassword password
     * @return String decryption plain text
     */
    public static String decryptor(byte[] decryptData, String szSeedPassword) {
        String szDeCryptionResult = "";
        byte[] resultData;

        try {
            resultData = getCryptionResult(decryptData, Cipher.DECRYPT_MODE, szSeedPassword);
            if (resultData != null) {
                szDeCryptionResult = new String(resultData, "UTF-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return szDeCryptionResult;
    }

    /**
     * Decoding AES encryption to plain text
     * @param decryptData encryption byte[]
     * @return String decryption plain text
     */
    public static String decryptor(byte[] decryptData) {
        String szDeCryptionResult = "";
        byte[] resultData;

        try {
            resultData = getCryptionResult(decryptData, Cipher.DECRYPT_MODE, null);
            if (resultData != null) {
                szDeCryptionResult = new String(resultData, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return szDeCryptionResult;
    }

    /**
     * String to String Decoding
     * @param szDecryptText decryption text
     * @return String AES decryption of plain text
     */
    public static String decryptorString(String szDecryptText) {
        String szResultLog = "";

        try {
            if (!TextUtils.isEmpty(szDecryptText)) {
                byte[] decryptData = Base64.decode(szDecryptText);
                if (decryptData != null) {
                    decryptData = getCryptionResult(decryptData, Cipher.DECRYPT_MODE, null);
                    if (decryptData != null) {
                        szResultLog = new String(decryptData, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return szResultLog;
    }

    /**
     * AES encryption logic
     * @param cryptionData encryption or decryption plain text
     * @param nCryptionMode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     * @param szSeedPassword if not empty, the key is generated from the fixed seed {@link #CRYPTO_SEED_PASSWORD}
     * @return byte[] encryption or decryption of plain text
     */
    @SuppressLint("GetInstance")
    private static byte[] getCryptionResult(byte[] cryptionData, int nCryptionMode, String szSeedPassword) {
        byte[] cryptResult = null;
        Cipher mCipher;
        KeyGenerator mKeyGenerator;
        SecureRandom mSecureRandom;
        byte[] cryptionKey;

        try {
            if (TextUtils.isEmpty(szSeedPassword)) {
                mCipher= Cipher.getInstance(CRYPTO_KEY_ALGORITHM);
                mCipher.init(nCryptionMode, new SecretKeySpec(mealyMachine(5932, 16).getBytes("UTF-8"), CRYPTO_KEY_ALGORITHM));

                cryptResult = mCipher.doFinal(cryptionData);
            } else {
                mSecureRandom = SecureRandom.getInstance(CRYPTO_RANDOM_ALGORITHM);
                mKeyGenerator = KeyGenerator.getInstance(CRYPTO_KEY_ALGORITHM);
                mSecureRandom.setSeed(CRYPTO_SEED_PASSWORD.getBytes("UTF-8"));
                mKeyGenerator.init(CRYPTO_KEY_SIZE, mSecureRandom);
                cryptionKey = mKeyGenerator.generateKey().getEncoded();
                mCipher = Cipher.getInstance(CRYPTO_KEY_ALGORITHM);
                mCipher.init(nCryptionMode, new SecretKeySpec(cryptionKey, CRYPTO_KEY_ALGORITHM));
                cryptResult = mCipher.doFinal(cryptionData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cryptResult;
    }

    /**
     * return key using mealy machine
     * @param v input value, consumed bit by bit
     *        sz size of key
     * @return String return key
     */
    private static String mealyMachine(int v, int sz){
        byte[] b = new byte[sz];
        int values[] = {v};

        int in;
        int state = 0;
        char out;
        int next_state;
        int next[][] = {
                {11, 0},
                {0, 4},
                {8, 15},
                {11, 2},
                {0, 3},
                {9, 0},
                {15, 0},
                {0, 0},
                {5, 0},
                {0, 0},
                {0, 0},
                {1, 6},
                {0, 0},
                {3, 13},
                {0, 0},
                {2, 13}
        };

        char out_char[][] = {
                {'s', '3'},
                {'v', 'n'},
                {'1', '9'},
                {'m', '0'},
                {'e', 'c'},
                {'3', 'B'},
                {'7', 'N'},
                {'k', '2'},
                {'2', 'C'},
                {'a', 'C'},
                {'J', '2'},
                {'y', 'l'},
                {'8', 'd'},
                {'1', '0'},
                {'A', '^'},
                {'7', '0'}
        };

        for (int i = 0; i < sz; i++) {
            in = values[0] & 1;
            values[0] >>= 1;
            out = out_char[state][in];
            b[i] = (byte)out;

            next_state = next[state][in];
            state = next_state;
        }

        String str = "";

        try {
            str = new String(b, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {}

        return str;
    }
}
