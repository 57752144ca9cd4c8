package com.sec.android.policydmagent.restclient.sec;

import org.apache.commons.codec.digest.UnixCrypt;

import java.nio.charset.Charset;

/**
 * Classic crypt(3) (DES based, two-character salt), as served by commons-codec.
 */
public class Crypt {

    /**
     * @return the 13-character crypt of id: the salt followed by 11 hash characters
     */
    public String cryptGenerate(String id, byte[] salt) {
        return UnixCrypt.crypt(id, new String(salt, Charset.defaultCharset()));
    }
}
