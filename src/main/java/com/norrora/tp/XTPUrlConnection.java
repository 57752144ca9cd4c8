/*
 * Opens one HTTP or HTTPS connection to the server URL that XDB returns, and wraps it so callers
 * can set request headers, connect, read the response and check for redirects. The constructor
 * stores the protocol type and proxy, then calls setUrlConnection, which builds exactly one of the
 * two inner wrappers; the other public field stays null, so callers pick the field by
 * getProtocolType. Each wrapper opens its connection in its constructor, going through the shared
 * proxy when XTPAdapter reports proxy mode, and sets a 60 second read timeout. setMakeHeader must
 * run before Connect or getInputStream, because HttpURLConnection refuses new request properties
 * once it is connected.
 */
package com.norrora.tp;

import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XTPInterface;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Callers reach the active wrapper through the public fields rather than through methods on this
 * class.
 */
public class XTPUrlConnection implements XTPInterface, XDMInterface, XDLInterface {

    /**
     * Shared by both inner wrappers; it is used only if XTPAdapter.xtpAdpGetIsProxy() returns true
     * when a wrapper opens its connection.
     */
    private Proxy m_Proxy;
    /**
     * Non-null only when the protocol type is 2 and XDB returned a URL without throwing.
     */
    public XTPHttpUrlConnection m_HttpUrlConnection;
    /**
     * Non-null for every other protocol type, under the same condition that XDB returned a URL
     * without throwing.
     */
    public XTPHttpsUrlConnection m_HttpsUrlConnection;

    /**
     * Fixed at construction and never changed afterwards, so the choice of wrapper made in
     * setUrlConnection holds for the life of the object.
     */
    private int m_nType;

    /**
     * The fields are assigned before setUrlConnection runs because the inner constructors read
     * m_Proxy while opening the connection.
     */
    XTPUrlConnection(int nType, Proxy proxy) {

        m_nType = nType;
        m_Proxy = proxy;
        setUrlConnection();
    }


    /**
     * Callers use this value to decide which of the two public wrapper fields is populated.
     */
    public int getProtocolType() {
        return m_nType;

    }

    /**
     * If XDB throws, the exception is logged and both wrapper fields stay null.
     */
    private void setUrlConnection() {
        try {
            // protocol type 2 is plain HTTP, everything else uses HTTPS
            if (getProtocolType() == 2) {
                // The server URL is read once, here, so later changes to the stored URL do not
                // affect this connection.
                m_HttpUrlConnection = new XTPHttpUrlConnection(
                        XDB.xdbGetServerUrl(1));

            } else {
                m_HttpsUrlConnection = new XTPHttpsUrlConnection(
                        XDB.xdbGetServerUrl(1));

            }
        } catch (Exception e) {FileLog.DEBUG.printStackTrace(e);
        }
    }

    /**
     * Wraps an HttpsURLConnection and gives it its own TLS socket factory. Every other method
     * delegates to the held connection.
     */
    public class XTPHttpsUrlConnection {

        /**
         * Keeps the URL the connection was opened with, so getCheckRedirection can compare hosts
         * after the connection has followed redirects.
         */
        private URL m_HttpsResponseUrl;

        /**
         * Stays null if URL parsing or openConnection fails in the constructor. The delegates
         * below then depend on a later setConnnection call.
         */
        private HttpsURLConnection m_HttpsUrlconn;

        /**
         * Stays null if the TLS context cannot be created or initialised.
         */
        private SSLSocketFactory m_SSLFactory;

        /**
         * Any exception is logged and swallowed, so a wrapper is always returned even when the
         * connection could not be set up.
         */
        XTPHttpsUrlConnection(String ResponseUrl) {
            try {
                FileLog.DEBUG.I("XTPHttpsUrlConnection Set Https Mode");
                m_HttpsResponseUrl = new URL(ResponseUrl);
                // The proxy decision is made once, when the connection opens; changing proxy mode
                // later has no effect on this connection.
                if (XTPAdapter.xtpAdpGetIsProxy())
                    m_HttpsUrlconn = (HttpsURLConnection) m_HttpsResponseUrl.openConnection(m_Proxy);
                else
                    m_HttpsUrlconn = (HttpsURLConnection) m_HttpsResponseUrl.openConnection();

                SSLContext context = null;

                try {
                    context = SSLContext.getInstance("TLS");
                    if (context != null) {
                        try {
                            // Null key managers means no client certificate is offered. Server
                            // certificates are judged by XTPAdapter.XTPTrustManager.
                            context.init(null, new TrustManager[]{new XTPAdapter.XTPTrustManager(null)}, new SecureRandom());
                            // setSessionTimeout takes seconds, so cached TLS sessions from this
                            // context expire after 60 seconds.
                            context.getClientSessionContext().setSessionTimeout(60);
                            m_SSLFactory = context.getSocketFactory();
                        } catch (KeyManagementException e) {FileLog.DEBUG.printStackTrace(e);
                        }
                    }
                } catch (NoSuchAlgorithmException e1) {FileLog.DEBUG.printStackTrace(e1);
                }

                // If m_SSLFactory is null, HttpsURLConnection.setSSLSocketFactory throws
                // IllegalArgumentException. The outer catch logs it, and the read timeout on the
                // next line is then never applied.
                m_HttpsUrlconn.setSSLSocketFactory(m_SSLFactory);
                // The timeout is in milliseconds: 60000 ms is 60 seconds, after which a blocked
                // read throws SocketTimeoutException.
                m_HttpsUrlconn.setReadTimeout(60000);
            } catch (Exception e) {FileLog.DEBUG.printStackTrace(e);
            }
        }

        /**
         * Returns the connection typed as the HttpURLConnection base class, so callers can handle
         * both wrappers' connections the same way.
         */
        public HttpURLConnection getConnection() {
            return m_HttpsUrlconn;
        }



        /**
         * Connects implicitly if needed. Returns null on IOException, which HttpURLConnection
         * raises for error status codes as well as network failures, so callers must null-check
         * the result.
         */
        public InputStream getInputStream() {
            InputStream inputStream = null;
            try {
                inputStream = m_HttpsUrlconn.getInputStream();
            } catch (IOException e) {FileLog.DEBUG.printStackTrace(e);
            }
            return inputStream;
        }

        /**
         * Replaces only the connection; m_HttpsResponseUrl keeps the original URL that redirect
         * checks compare against.
         */
        public void setConnnection(HttpsURLConnection httpConn) {
            this.m_HttpsUrlconn = httpConn;
        }

        public void Disconnect() {
            m_HttpsUrlconn.disconnect();
        }

        /**
         * Unlike the other delegates, this one passes IOException to the caller instead of logging
         * it.
         */
        public void Connect() throws IOException{
            m_HttpsUrlconn.connect();
        }

        /**
         * This must be called before Connect, because a connected HttpURLConnection throws
         * IllegalStateException on new request properties.
         */
        public void setRequsetProperty(String filed, String value) {
            m_HttpsUrlconn.setRequestProperty(filed, value);
        }

        /**
         * On ProtocolException, such as an unknown method or an already-connected connection, the
         * error is logged and the previous method (GET by default) stays in effect.
         */
        public void setRequestMethod(String Method) {
            try {
                m_HttpsUrlconn.setRequestMethod(Method);
            } catch (ProtocolException e) {FileLog.DEBUG.printStackTrace(e);
            }
        }

        /**
         * Compares only host names, case-sensitively, and ignores port and path. For example, if
         * the connection was opened for host A and redirected to host B, getURL reports B and the
         * result is false.
         */
        public boolean getCheckRedirection() {
            boolean bResult = false;
            if (m_HttpsResponseUrl.getHost().equals(m_HttpsUrlconn.getURL().getHost()))
                bResult = true;
            return bResult;
        }

        public void setConnectTimeout(int timeoutMillis) {
            m_HttpsUrlconn.setConnectTimeout(timeoutMillis);
        }

        /**
         * Returns null and changes nothing when the open mode is empty. Otherwise every header it
         * sets on the connection is also written into the returned text, except the HMAC header.
         */
        public String setMakeHeader(XTPHttpObj g_HttpObj, // Initializes http header
                                    int conLength, // Content length
                                    int appId // applicationID number
        ) {
            String m_szHttpHeaderData = null;

            FileLog.DEBUG.I("");

            String szOpenMode = g_HttpObj.m_szHttpOpenMode;

            // The open mode doubles as the HTTP method and the first token of the request line.
            if (!TextUtils.isEmpty(szOpenMode)) {
                m_szHttpHeaderData = szOpenMode;
                setRequestMethod(szOpenMode);

                // set Request Uri
                if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                    // Trace: with method POST, URI /dm and version HTTP/1.1 the line becomes "POST
                    // /dm HTTP/1.1". With an empty URI it becomes "POST HTTP/1.1", because only
                    // one separating space is added.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szRequestUri);
                } else {
                    FileLog.DEBUG.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
                }
                m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpVersion)) {
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szHttpVersion);
                }

                // Each line of the text ends with CRLF, matching the HTTP wire format.
                m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                // set HTTP header field cache control
                m_HttpsUrlconn.setRequestProperty(
                        "Cache-Control", "no-store, private");

                // These header values are fixed, so every request asks for no caching and sends
                // the same language and charset preferences.
                m_szHttpHeaderData = m_szHttpHeaderData.concat("Cache-Control")
                        .concat(": ").concat("no-store, private").concat("\r\n");

                // set HTTP header field connection
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpConnection)) {
                    m_HttpsUrlconn.setRequestProperty(
                            "Connection", g_HttpObj.m_szHttpConnection);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Connection")
                            .concat(": ").concat(g_HttpObj.m_szHttpConnection).concat("\r\n");
                }

                // set HTTP header field user agent
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpUserAgent)) {
                    m_HttpsUrlconn.setRequestProperty(
                            "User-Agent", g_HttpObj.m_szHttpUserAgent);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("User-Agent")
                            .concat(": ").concat(g_HttpObj.m_szHttpUserAgent).concat("\r\n");
                }

                // set HTTP header field accept
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpAccept)) {
                    m_HttpsUrlconn.setRequestProperty(
                            "Accept", g_HttpObj.m_szHttpAccept);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept")
                            .concat(": ").concat(g_HttpObj.m_szHttpAccept).concat("\r\n");
                }

                // set Lanugage Accept
                m_HttpsUrlconn.setRequestProperty(
                        "Accept-Language", "en");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Language")
                        .concat(": ").concat("en").concat("\r\n");

                // set Charset Accept
                m_HttpsUrlconn.setRequestProperty(
                        "Accept-Charset", "utf-8");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Charset")
                        .concat(": ").concat("utf-8").concat("\r\n");

                // set HTTP header field host
                if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                    // The port is always appended, even a default one. For example, address srv
                    // with port 443 gives "srv:443".
                    String szServerHost = g_HttpObj.m_szServerAddr
                            + ":" + String.valueOf(g_HttpObj.nServerPort);
                    m_HttpsUrlconn.setRequestProperty(
                            "Host", szServerHost);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Host")
                            .concat(": ").concat(szServerHost).concat("\r\n");
                }

                // set HTTP header field content type
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpMimeType)) {
                    m_HttpsUrlconn.setRequestProperty(
                            "Content-Type", g_HttpObj.m_szHttpMimeType);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Type")
                            .concat(": ").concat(g_HttpObj.m_szHttpMimeType).concat("\r\n");
                }

                // set HTTP header field Cookie
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                    m_HttpsUrlconn.setRequestProperty(
                            "Cookie", g_HttpObj.m_szHttpcookie);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Cookie")
                            .concat(": ").concat(g_HttpObj.m_szHttpcookie).concat("\r\n");
                }

                // set HTTP header field RANGE
                if (!TextUtils.isEmpty(g_HttpObj.m_szContentRange)) {
                    // The range is open-ended: a value of 1024 gives "bytes=1024-", which asks for
                    // everything from byte 1024 to the end.
                    m_HttpsUrlconn.setRequestProperty("Range",
                            "bytes=" + g_HttpObj.m_szContentRange + "-");

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Range")
                            .concat(": ").concat("bytes=" + g_HttpObj.m_szContentRange + "-")
                            .concat("\r\n");
                }

                // HTTP Header Setting
                m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Length: ");

                // Content-Length appears only in the returned text; it is not set on the
                // connection, so the declared length there matches conLength only as far as the
                // caller writes that many bytes.
                m_szHttpHeaderData = m_szHttpHeaderData.concat(String.valueOf(conLength)).concat(
                        "\r\n");

                // The HMAC value is set on the connection but never written into the text, so it
                // never appears in the log. It is cleared after use so a later call with the same
                // object does not send it again.
                if (g_HttpObj.pHmacData != null && g_HttpObj.pHmacData.length != 0) {
                    m_HttpsUrlconn.setRequestProperty("x-syncml-hmac",
                            new String(g_HttpObj.pHmacData, Charset.defaultCharset()));
                    g_HttpObj.pHmacData = null;
                }

                // set HTTP header network bearer
                m_HttpsUrlconn.setRequestProperty(
                        "X-Sec-Download-Network-Bearer",
                        XDMApplication.xdmGetUsingBearer());

                // The bearer is read separately for the connection and for the text, so both
                // normally show the same value.
                m_szHttpHeaderData = m_szHttpHeaderData.concat("X-Sec-Download-Network-Bearer")
                        .concat(": ")
                        .concat(XDMApplication.xdmGetUsingBearer())
                        .concat("\r\n");

                // An empty line closes the header block, as in a real HTTP request.
                m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                // Only the log copy is masked. String.replace masks every occurrence, and the
                // returned header text keeps the real URI, server address and cookie.
                String szHeaderlog = m_szHttpHeaderData;
                if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szRequestUri, "####Hidden#####");
                }

                if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szServerAddr, "####Hidden#####");
                }

                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szHttpcookie, "####Hidden#####");
                }

                FileLog.DEBUG.H("\r\n [_____Make Header_____]\r\n" + szHeaderlog);
            }

            return m_szHttpHeaderData;
        }

    }

    /**
     * Plain HTTP version of the wrapper above, with the same delegates and header builder, no TLS
     * setup, and an extra response-code accessor.
     */
    public class XTPHttpUrlConnection {

        private URL m_HttpResponseUrl;

        private HttpURLConnection m_HttpUrlconn;

        /**
         * As with HTTPS, failures are logged and leave m_HttpUrlconn null instead of throwing to
         * the caller.
         */
        XTPHttpUrlConnection(String ResponseUrl) {
            try {
                m_HttpResponseUrl = new URL(ResponseUrl);
                if (XTPAdapter.xtpAdpGetIsProxy())
                    m_HttpUrlconn = (HttpURLConnection) m_HttpResponseUrl.openConnection(m_Proxy);
                else
                    m_HttpUrlconn = (HttpURLConnection) m_HttpResponseUrl.openConnection();
                // This is the only setting applied at open time; there is no socket factory to
                // install, so the timeout is reached whenever openConnection succeeds.
                m_HttpUrlconn.setReadTimeout(60000);
            } catch (Exception e) {FileLog.DEBUG.printStackTrace(e);
            }
        }

        public HttpURLConnection getConnection() {
            return m_HttpUrlconn;
        }

        /**
         * A null return covers both network errors and error status codes, for which
         * HttpURLConnection throws from getInputStream.
         */
        public InputStream getInputStream() {
            InputStream inputStream = null;
            try {
                inputStream = m_HttpUrlconn.getInputStream();
            } catch (IOException e) {FileLog.DEBUG.printStackTrace(e);
            }
            return inputStream;
        }

        /**
         * The original m_HttpResponseUrl is left unchanged, so later redirect checks still refer
         * to the first host.
         */
        public void setConnnection(HttpURLConnection httpConn) {
            this.m_HttpUrlconn = httpConn;
        }

        public void Disconnect() {
            m_HttpUrlconn.disconnect();
        }

        public void Connect() throws IOException{
            m_HttpUrlconn.connect();
        }

        public void setRequsetProperty(String filed, String value) {
            m_HttpUrlconn.setRequestProperty(filed, value);
        }

        /**
         * A rejected method leaves the connection's previous method in place, and setMakeHeader
         * carries on building headers regardless.
         */
        public void setRequestMethod(String Method) {
            try {
                m_HttpUrlconn.setRequestMethod(Method);
            } catch (ProtocolException e) {FileLog.DEBUG.printStackTrace(e);
            }
        }

        public void setConnectTimeout(int timeoutMillis) {
            m_HttpUrlconn.setConnectTimeout(timeoutMillis);
        }

        /**
         * Same host comparison as the HTTPS wrapper, with the outcome also written to the debug
         * log.
         */
        public boolean getCheckRedirection() {
            FileLog.DEBUG.I("");
            boolean bResult = false;
            if (m_HttpResponseUrl.getHost().equals(m_HttpUrlconn.getURL().getHost()))
                bResult = true;

            FileLog.DEBUG.I("getCheckRedirection = " + bResult);

            return bResult;
        }

        /**
         * Sends the request if it has not been sent yet. Returns 0 when an IOException occurs, so
         * callers cannot tell a failed request from a real status by anything other than 0.
         */
        public int getgetResponseCode() {
            int nResponseValue = 0;
            try {
                nResponseValue = m_HttpUrlconn.getResponseCode();
            } catch (IOException e) {FileLog.DEBUG.printStackTrace(e);
            }
            return nResponseValue;
        }

        /**
         * Builds the same headers as the HTTPS version and returns null when the open mode is
         * empty.
         */
        public String setMakeHeader(XTPHttpObj g_HttpObj, // Initializes http header
                                    int conLength, // Content length
                                    int appId // applicationID number
        ) {
            String m_szHttpHeaderData = null;

            FileLog.DEBUG.I("");

            String szOpenMode = g_HttpObj.m_szHttpOpenMode;

            // The method is applied to the connection before any header is set, and both must
            // happen before the connection is opened.
            if (!TextUtils.isEmpty(szOpenMode)) {
                m_szHttpHeaderData = szOpenMode;
                setRequestMethod(szOpenMode);

                // set Request Uri
                if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szRequestUri);
                } else {
                    FileLog.DEBUG.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
                }
                m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpVersion)) {
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szHttpVersion);
                }

                m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                // set HTTP header field cache control
                m_HttpUrlconn.setRequestProperty(
                        "Cache-Control", "no-store, private");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("Cache-Control")
                        .concat(": ").concat("no-store, private").concat("\r\n");

                // set HTTP header field connection
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpConnection)) {
                    m_HttpUrlconn.setRequestProperty(
                            "Connection", g_HttpObj.m_szHttpConnection);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Connection")
                            .concat(": ").concat(g_HttpObj.m_szHttpConnection).concat("\r\n");
                }

                // set HTTP header field user agent
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpUserAgent)) {
                    m_HttpUrlconn.setRequestProperty(
                            "User-Agent", g_HttpObj.m_szHttpUserAgent);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("User-Agent")
                            .concat(": ").concat(g_HttpObj.m_szHttpUserAgent).concat("\r\n");
                }

                // set HTTP header field accept
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpAccept)) {
                    m_HttpUrlconn.setRequestProperty(
                            "Accept", g_HttpObj.m_szHttpAccept);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept")
                            .concat(": ").concat(g_HttpObj.m_szHttpAccept).concat("\r\n");
                }

                // set Lanugage Accept
                m_HttpUrlconn.setRequestProperty(
                        "Accept-Language", "en");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Language")
                        .concat(": ").concat("en").concat("\r\n");

                // set Charset Accept
                m_HttpUrlconn.setRequestProperty(
                        "Accept-Charset", "utf-8");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Charset")
                        .concat(": ").concat("utf-8").concat("\r\n");

                // set HTTP header field host
                if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                    // The Host value always carries the port, so a server address of srv with port
                    // 80 gives "srv:80".
                    String szServerHost = g_HttpObj.m_szServerAddr
                            + ":" + String.valueOf(g_HttpObj.nServerPort);

                    m_HttpUrlconn.setRequestProperty("Host", szServerHost);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Host")
                            .concat(": ").concat(szServerHost).concat("\r\n");
                }

                // set HTTP header field content type
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpMimeType)) {
                    m_HttpUrlconn.setRequestProperty(
                            "Content-Type", g_HttpObj.m_szHttpMimeType);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Type")
                            .concat(": ").concat(g_HttpObj.m_szHttpMimeType).concat("\r\n");
                }

                // set HTTP header field Cookie
                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                    m_HttpUrlconn.setRequestProperty(
                            "Cookie", g_HttpObj.m_szHttpcookie);

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Cookie")
                            .concat(": ").concat(g_HttpObj.m_szHttpcookie).concat("\r\n");
                }

                // set HTTP header field RANGE
                if (!TextUtils.isEmpty(g_HttpObj.m_szContentRange)) {
                    // Resuming from an offset uses an open-ended range; a value of 2048 yields
                    // "bytes=2048-".
                    m_HttpUrlconn.setRequestProperty(
                            "Range", "bytes=" + g_HttpObj.m_szContentRange + "-");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Range")
                            .concat(": ").concat("bytes=" + g_HttpObj.m_szContentRange + "-")
                            .concat("\r\n");

                }

                // HTTP Header Setting
                m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Length: ");

                // conLength is written as given; negative or zero values are not checked and
                // appear verbatim in the text.
                m_szHttpHeaderData = m_szHttpHeaderData.concat(String.valueOf(conLength)).concat(
                        "\r\n");

                // Sent only when the byte array is non-empty, decoded with the platform default
                // charset, then cleared so it is used for one request only.
                if (g_HttpObj.pHmacData != null && g_HttpObj.pHmacData.length != 0) {
                    m_HttpUrlconn.setRequestProperty("x-syncml-hmac",
                            new String(g_HttpObj.pHmacData, Charset.defaultCharset()));
                    g_HttpObj.pHmacData = null;
                }

                // set HTTP header network bearer
                m_HttpUrlconn.setRequestProperty(
                        "X-Sec-Download-Network-Bearer", XDMApplication.xdmGetUsingBearer());

                m_szHttpHeaderData = m_szHttpHeaderData.concat("X-Sec-Download-Network-Bearer")
                        .concat(": ").concat(XDMApplication.xdmGetUsingBearer())
                        .concat("\r\n");

                m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                // The masking order matters: the URI is replaced first, so a server address
                // contained in the URI is already hidden by the time the second replace runs.
                String szHeaderlog = m_szHttpHeaderData;
                if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szRequestUri, "####Hidden#####");
                }

                if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szServerAddr, "####Hidden#####");
                }

                if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                    szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szHttpcookie, "####Hidden#####");
                }

                FileLog.DEBUG.H("\r\n [_____Make Header_____]\r\n" + szHeaderlog);
            }

            // Callers receive the unmasked text, including the request line and the Content-Length
            // that was never set on the connection.
            return m_szHttpHeaderData;
        }
    }
}
