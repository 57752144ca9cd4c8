/*
 * Concatenates two arrays into a new one; neither may be null, and 16 + 32 bytes give 48.
 */
package com.sec.android.fota.common.cipher.util;

public class Bytes {
    /**
     * Returns first followed by second.
     */
    public static byte[] mergeBytes(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
