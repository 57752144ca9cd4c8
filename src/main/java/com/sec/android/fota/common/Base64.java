package com.sec.android.fota.common;

/**
 * Base64 over android.util.Base64: encode without line breaks, decode accepting the default alphabet.
 */
public class Base64 {
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
