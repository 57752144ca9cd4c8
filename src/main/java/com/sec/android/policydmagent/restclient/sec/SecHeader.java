/*
 * Provides header constants and the signature scheme shared by service-specific headers;
 * subclasses supply getHeaders. A signature is built in layers. Each id gets a password made from
 * chosen hex characters of an MD5 over the id and a position-weighted key, plus a Crypt result,
 * then shuffled. The passwords feed a pre-credential hash and the URI and body feed a
 * post-credential hash; both, with an optional session id and nonce, are hashed again. Every hash
 * is MD5 over default-charset bytes, Base64-encoded without line breaks.
 */
package com.sec.android.policydmagent.restclient.sec;

import android.text.TextUtils;
import android.util.Base64;

import com.sec.android.fota.common.Device;
import com.sec.android.norrora.log.FileLog;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public abstract class SecHeader {

    public static class HeaderKey {
        public static final String USER_AGENT = "User-Agent";
        public static final String ACCEPT = "Accept";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String CONNECTION = "Connection";
        public static final String AUTH = "Authorization";
    }

    public static class HeaderValue {
        public static final String CLIENT = "-Client";
        public static final String CONNECTION_KEEP_ALIVE = "keep-alive";
        public static final String APPLICATION_XLM = "application/xml";
    }

    public static class AuthValue {
        public static final String AUTH = "-AUTH";
    }

    public static class AuthKey {
        public static final String AUTH_ID = "auth_identifier";
        public static final String SPD_SERVICE_TYPE = "service_type";
        public static final String SERVER_ID = "server_id";
        public static final String DEVICE_ID = "device_id";
        public static final String SIGNATURE = "signature";
    }

    /**
     * Gives "<manufacturer> <model> <postfix>", separated by single spaces.
     */
    protected String getUserAgent(String postfix) {
        return String.format("%s %s %s", Device.readProductManufacturer(), Device.readModelName(),
                postfix);
    }

    public abstract Map<String, String> getHeaders(String authorization);

    public String generateSignature(String sp_id, String client_id, String uri, String body, String nonce) {
        return generateSignature(sp_id, client_id, null, uri, body, nonce);
    }


    /**
     * Joins pre[:session_id][:nonce]:post with colons, skipping the session id and nonce when they
     * are null or empty, then hashes the result. An MD5 digest is 16 bytes, so each Base64 value
     * here is 24 characters long.
     */
    public String generateSignature(String sp_id, String client_id, String session_id, String uri, String body, String nonce) {
        String preCredentials = generatePreCredentials(sp_id, client_id);
        String postCredentails = generatePostCredentials(uri, body);
        StringBuilder sb = new StringBuilder(preCredentials);

        if (!TextUtils.isEmpty(session_id)) {
            sb.append(":").append(session_id);
        }
        if (!TextUtils.isEmpty(nonce)) {
            sb.append(":").append(nonce);
        }
        sb.append(":").append(postCredentails);

        return new String(Base64.encode(getMD5Digest(sb.toString()), Base64.NO_WRAP));
    }

    /**
     * Hashes service_id:serverPassword:client_id:clientPassword. Both passwords depend only on the
     * ids, so this value is the same for every request.
     */
    public String generatePreCredentials(String service_id, String client_id) {
        StringBuilder sb = new StringBuilder(service_id);
        sb.append(":").append(generateServerPassword(service_id));
        sb.append(":").append(client_id);
        sb.append(":").append(generateClientPassword(service_id, client_id));

        return new String(Base64.encode(getMD5Digest(sb.toString()), Base64.NO_WRAP));
    }

    /**
     * An empty body adds nothing, so a request without a body hashes just the path.
     */
    public String generatePostCredentials(String uri, String body) {
        StringBuilder sb = new StringBuilder(uri);
        if (!TextUtils.isEmpty(body)) {
            sb.append(":").append(body);
        }
        return new String(Base64.encode(getMD5Digest(sb.toString()), Base64.NO_WRAP));
    }

    /**
     * Returns null if no MD5 provider is available. Input bytes are taken in the platform default
     * charset.
     */
    public byte[] getMD5Digest(String input) {

        MessageDigest msgDigest;
        byte[] pszbuf = null;
        byte[] szBuf;
        try {
            szBuf = input.getBytes(Charset.defaultCharset());
            msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.reset();
            pszbuf = msgDigest.digest(szBuf);
        } catch (NoSuchAlgorithmException e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return pszbuf;
    }

    public String generateServerPassword(String service_id) {
        // The server password comes from service_id alone and is shuffled twice. The client
        // password mixes both ids and is shuffled three times.
        byte[] digest = getMD5Digest(service_id + generateKey(service_id));
        char[] digestHex = bytesToHex(digest);
        String server_password = generatePassword(digestHex, cryptString(service_id));

        StringBuffer sBuffer = new StringBuffer().append(server_password);
        for (int i = 0; i < 2; i++) {
            sBuffer = shufflePassword(sBuffer);
        }

        return sBuffer.toString();
    }

    public String generateClientPassword(String service_id, String client_id) {
        // Here the key is computed from client_id, and client_id is appended after the key.
        byte[] digest = getMD5Digest(service_id + generateKey(client_id) + client_id);
        char[] digestHex = bytesToHex(digest);
        String client_password = generatePassword(digestHex, cryptString(client_id));

        StringBuffer sBuffer = new StringBuffer().append(client_password);
        for (int i = 0; i < 3; i++) {
            sBuffer = shufflePassword(sBuffer);
        }

        return sBuffer.toString();
    }

    // Placeholder for the 40-entry key dictionary
    private static final byte[] szDict = new byte[40];

    // Two weighted sums over the id's characters, concatenated as decimal strings
    private String generateKey(String filterNum) {
        // Each character counts by its char code, so '7' adds 55 times its weight. The loop stops
        // before the last character, and genKeyReceive also multiplies by the character at the
        // mirrored position from the end. szDict is indexed by position, so the id may have at
        // most 41 characters.
        int genKeySender = 0;
        int genKeyReceive = 0;

        for (int i = 0; i < filterNum.length() - 1; i++) {
            genKeySender = genKeySender + Integer.valueOf(filterNum.charAt(i)) * szDict[i];
            genKeyReceive = genKeyReceive + Integer.valueOf(filterNum.charAt(i)) * szDict[i]
                    * Integer.valueOf(filterNum.charAt(filterNum.length() - i - 1));

        }
        String genKey = String.valueOf(genKeySender) + String.valueOf(genKeyReceive);
        return genKey;
    }

    private String cryptString(String id) {
        // The salt is the id's last two characters, e.g. "23" for "ABC123", so the id must have at
        // least two characters.
        String cryptSalt = String.valueOf(id.charAt(id.length() - 2)) + String.valueOf(id.charAt(id.length() - 1));

        Crypt cryptData = new Crypt();
        String cryptResult = cryptData.cryptGenerate(id, cryptSalt.getBytes(Charset.defaultCharset()));
        char[] chData = cryptResult.toCharArray();
        // NUL characters in the Crypt output are dropped before the text is used.
        return charToString(chData);
    }

    /**
     * Takes hex characters 1, 4, 5 and 7, giving "1457" from "0123456789...", and appends the
     * crypt text. digestHex must therefore hold at least eight characters.
     */
    private String generatePassword(char[] digestHex, String cryptResult) {
        char[] cBuf = new char[4];
        cBuf[0] = digestHex[1];
        cBuf[1] = digestHex[4];
        cBuf[2] = digestHex[5];
        cBuf[3] = digestHex[7];
        String password = String.valueOf(cBuf);
        return password.concat(cryptResult);
    }

    // Moves each character of the second half into the first half, in place
    private StringBuffer shufflePassword(StringBuffer password) {

        // The length never changes. Traced: "abcd" becomes "acbd" and then "dacb". For odd
        // "abcde", the middle 'c' stays in the first half, giving "abdce" and then "aebdc".
        int nLen = password.length();
        int mod = nLen % 2;
        int secondHalfPos;
        if (mod == 0) {
            secondHalfPos = nLen / 2;
        } else {
            secondHalfPos = (nLen / 2) + 1;
        }

        for (int i = secondHalfPos; i < nLen; i++) {
            char ch = password.charAt(i);
            password.deleteCharAt(i);
            password.insert(mod == 0 ? nLen - i - 1 : nLen - i, ch);
        }

        return password;
    }

    // Hex encoding with the low nibble written before the high nibble
    private char[] bytesToHex(byte[] data) {
        char[] hexDigit = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f' };
        int len = data.length;
        char[] output = new char[len * 2];
        int j = 0;
        for (int i = 0; i < len; i++) {
            // Masking after the shift keeps the sign-extended int inside the 16-entry table. Byte
            // 0x3c yields "c3", and a 16-byte MD5 digest yields 32 characters.
            int d = data[i];
            output[j++] = hexDigit[d & 0xf];
            output[j++] = hexDigit[(d >>> 4) & 0xf];
        }
        return output;
    }

    private String charToString(char[] chArray) {
        StringBuilder sb = new StringBuilder();
        for (char c: chArray) {
            if( c != '\0') sb.append(c);
        }
        return sb.toString();
    }


}
