/*
 * Implements the HTTP client layer for two connection slots, indexed by appId 0 and 1, whose
 * request and response state lives in the static g_HttpObj array shared by every adapter instance.
 * The usual order is xtpAdpOpen, which calls xtpAdpInit on first use and fills the slot from the
 * profile database, then xtpAdpSetHttpObj for URI, method, HMAC and range, then a send and a
 * receive call, and finally xtpAdpClose. xtpAdpSendData and xtpAdpReceiveData work on the socket
 * streams opened here, plain or TLS and optionally tunneled through a proxy with CONNECT.
 * xtpAdpHttpSendData and xtpAdpHttpReceiveData work on m_UrlConnection, which xtpAdpOpen creates
 * instead when the FUMO status is 200 or 30. Response parsing writes Connection, Content-Range and
 * cookie values back into the slot, where the next request header picks them up; wake and Wi-Fi
 * locks are held from open to close.
 */
package com.norrora.tp;

import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMNetworkAdapter;
import com.norrora.adapter.XDMTelephonyAdapter;
import com.norrora.agent.XDMDebug;
import com.norrora.db.XDB;
import com.norrora.db.XDBFileAdapter;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBInfoConRef;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBUrlInfo;
import com.norrora.dlagent.XFOTADlAgent;
import com.norrora.dlagent.XFOTADlAgentHandler;
import com.norrora.eng.core.XDMHmacData;
import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XTPInterface;
import com.sec.android.norrora.log.FileLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP 서버와의 Socket 연결을 간편화 하는 클래스
 */
public class XTPAdapter implements XDMInterface, XTPInterface, XEventInterface, XDLInterface, XDBInterface {
    /**
     * Size of the BufferedOutputStream around the socket output; xtpAdpSendData flushes after its
     * last write, so requests smaller than this still leave the device.
     */
    private final static int OUTPUTSTREAM_BUFFER_SIZE = 1024;
    /**
     * Buffer size for the socket input; the one-byte mark and reset peeks in the line readers
     * depend on this BufferedInputStream wrapper supporting mark.
     */
    private final static int INPUTSTREAM_BUFFER_SIZE = 4096;
    /**
     * Starting size of the receive buffer, the upper bound of a chunk buffer and the slice size
     * for streamed downloads; chunked bodies grow past it through xtpAdpEnsureCapacity.
     */
    private final static int RECEIVE_BUFFER_SIZE = 5120;
    /**
     * Static, so one proxy decision covers every adapter; xtpAdpGetHttpInfo sets it from the
     * connection profile and xtpAdpGetIsProxy clears it whenever Wi-Fi is connected.
     */
    private static boolean m_bIsProxyServer = true;
    /**
     * Sequence number in the debug WBXML dump file names; it grows with each dump and is reset by
     * xtpAdpResetWBXMLLog.
     */
    private static int m_nHttpDebugCount = 0;

    /**
     * Two request and response state objects shared by all instances; a slot is created by
     * xtpAdpInit, filled by xtpAdpHttpInit and xtpAdpSetHttpObj, and set back to null by
     * xtpAdpCloseNetWork.
     */
    public static XTPHttpObj[] g_HttpObj = null;
    /**
     * Session cookie kept across requests and instances; set from a Set-Cookie line that contains
     * jsessionid and copied into a slot's m_szHttpcookie by the parser and by xtpAdpSetHttpObj.
     */
    private static String m_szCookie = null;
    /**
     * Body length of the response being received, taken from Content-Length, a Content-Range or
     * the sum of chunk sizes; also the number of bytes written into pData.
     */
    private int m_nHttpBodyLength;
    /**
     * HTTP proxy built by xtpAdpGetHttpInfo from the profile's proxy address and port; its address
     * is the connect target for plain sockets, and it is passed to XTPUrlConnection.
     */
    private Proxy m_conProxy = null;
    /**
     * Created the first time a response arrives with FUMO status 30 and kept afterwards; it
     * receives the streamed firmware slices in xtpAdpHttpReceiveData.
     */
    private XFOTADlAgentHandler m_dlhandler = null;
    /**
     * HMAC fields parsed from the last response's x-syncml-hmac header, or null if it had none;
     * exposed through xtpAdpGetCurHMACData.
     */
    private XDMHmacData m_HMacData = null;
    /**
     * Plain TCP socket: the whole connection for protocol 2, or the proxy tunnel beneath
     * m_SSLSocket for protocol 1.
     */
    private Socket m_Socket = null;
    /**
     * TLS socket for protocol 1, either connected directly or layered over the tunnel in m_Socket.
     */
    private SSLSocket m_SSLSocket = null;
    private SSLContext m_SSLContext = null;
    private SSLSocketFactory m_SSLFactory = null;
    /**
     * Handshake listener registered on m_SSLSocket, kept so xtpAdpClose can remove it before
     * closing.
     */
    private xtpAdapHandshakeListener m_SSLListener = null;
    /**
     * Stream the receive path reads; xtpAdpTunnelHandshake points it at the raw tunnel for the
     * CONNECT reply, and xtpAdpOpen then replaces it with the buffered TLS stream.
     */
    private InputStream m_Input = null;
    /**
     * Stream the send path writes; like m_Input it is briefly the raw tunnel stream during
     * CONNECT.
     */
    private OutputStream m_Output = null;
    /**
     * Header text being built; xtpAdpHttpAppendHeader appends to it, so a header builder must seed
     * it with a request line first.
     */
    private String m_szHttpHeaderData = null;
    /**
     * Partial wake lock taken in xtpAdpOpen and released in xtpAdpClose so the CPU keeps running
     * during a session.
     */
    private PowerManager.WakeLock m_WakeLock = null;
    /**
     * Wi-Fi lock with the same lifetime as the wake lock.
     */
    private WifiManager.WifiLock m_WifiLock = null;
    /**
     * Connection wrapper used instead of sockets when xtpAdpOpen sees FUMO status 200 or 30;
     * xtpAdpHttpSendData and xtpAdpHttpReceiveData need it.
     */
    private XTPUrlConnection m_UrlConnection = null;

    /**
     * The slot array is allocated only once, so every later adapter sees the slots and values left
     * by earlier ones.
     */
    public XTPAdapter() {
        if (g_HttpObj == null) {
            g_HttpObj = new XTPHttpObj[2];
        }
    }

    /**
     * Creates the slot for appId if missing, refreshes proxy data, fills the slot through
     * xtpAdpHttpInit and returns its code; the download write-status flag is reset even when that
     * code is an error.
     */
    public int xtpAdpInit(int appId) {
        FileLog.DEBUG.I("");

        int nRet = 0;
        if (g_HttpObj[appId] == null) {
            g_HttpObj[appId] = new XTPHttpObj();
        }

        // Runs before xtpAdpHttpInit, which reads the connection profile for server and proxy
        // values.
        XDMNetworkAdapter.xdbAdpGetProxyData();

        nRet = xtpAdpHttpInit(appId);
        if (nRet != 0) {
            FileLog.DEBUG.E("xtpAdpHttpInit Fail!!");
        }

        XFOTADlAgent.xfotaDlAgentSetWriteStatus(false);

        return nRet;
    }

    /**
     * Opens the transport for appId and returns 0 or a negative code, mostly -12 for lock,
     * connect, tunnel or TLS failures; for FUMO status 200 or 30 it only builds m_UrlConnection
     * and leaves the actual connect to xtpAdpHttpSendData.
     */
    public int xtpAdpOpen(int appId) throws SocketTimeoutException {
        int nRet;
        int nStatus;

        // A slot is initialized only on first use; an existing slot keeps the server, proxy and
        // protocol from its last initialization.
        if (g_HttpObj[appId] == null) {
            nRet = xtpAdpInit(appId);
            if (nRet != 0) {
                FileLog.DEBUG.E("xtpAdpInit Fail!!");
                return nRet;
            }
        }

        // Locks are created once and are not reference counted, so repeated opens do not stack
        // acquires and the single release in xtpAdpClose frees each lock.
        if (m_WakeLock == null) {
            PowerManager pm = (PowerManager) XDMApplication.xdmGetServiceManager("power");
            if (pm == null) {
                FileLog.DEBUG.E("PowerManager is null!!");
                return -12;
            }
            m_WakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeLock");
            m_WakeLock.setReferenceCounted(false);
            m_WakeLock.acquire();
        }

        if (m_WifiLock == null) {
            WifiManager wifiManager = (WifiManager) XDMApplication.xdmGetServiceManager("wifi");
            if (wifiManager == null) {
                FileLog.DEBUG.E("WifiManager is null!!");
                return -12;
            }
            m_WifiLock = wifiManager.createWifiLock("wifilock");
            m_WifiLock.setReferenceCounted(false);
            m_WifiLock.acquire();
        }

        // Starts the connect watchdog; the -12 failure paths and the successful end stop it with
        // xtpNetConnEndTimer.
        new XTPNetConnectTimer(appId);

        // FUMO status 200 or 30 skips socket setup and goes to the XTPUrlConnection branch at the
        // end; any other status opens a socket here.
        nStatus = XDBFumoAdp.xdbGetFUMOStatus();
        if(nStatus != 200 &&
           nStatus != 30) {   // DM, DL with CON_OPEN
            if (g_HttpObj[appId] == null) {
                FileLog.DEBUG.E("g_HttpObj null");
                return -11;
            }

            // Protocol 2 is plain TCP; with a proxy the socket goes to the proxy, and the request
            // line then carries the full URL because xtpAdpSetHttpObj keeps the request whole when
            // proxying.
            if (g_HttpObj[appId].protocol == 2) {
                SocketAddress socketAddress;
                try {
                    if(xtpAdpGetIsProxy()) {
                        socketAddress = m_conProxy.address();
                    } else {
                        socketAddress = new InetSocketAddress(g_HttpObj[appId].m_szServerAddr, g_HttpObj[appId].nServerPort);
                    }
                    m_Socket = new Socket();
                    // Connect timeout of 60000 ms; an exception from connect or from wrapping the
                    // streams returns -12.
                    m_Socket.connect(socketAddress, 60000);

                    m_Input = new BufferedInputStream(m_Socket.getInputStream(), INPUTSTREAM_BUFFER_SIZE);
                    m_Output = new BufferedOutputStream(m_Socket.getOutputStream(), OUTPUTSTREAM_BUFFER_SIZE);
                } catch (Exception e) {
                    FileLog.DEBUG.E(e.toString());
                    XTPNetConnectTimer.xtpNetConnEndTimer();
                    return -12;
                }
            } else if (g_HttpObj[appId].protocol == 1) {
                String SSLHost;
                int SSLPort;

                try {
                    m_SSLContext = SSLContext.getInstance("TLS");
                    if (m_SSLContext != null) {
                        // XTPTrustManager defers to the platform's default trust store because the
                        // KeyStore is null; when its constructor throws RuntimeException, the
                        // first catch below returns -12.
                        m_SSLContext.init(null, new TrustManager[] { new XTPTrustManager((KeyStore) null) }, new SecureRandom());
                        // SSLSessionContext timeouts are given in seconds.
                        m_SSLContext.getServerSessionContext().setSessionTimeout(60000);
                        m_SSLFactory = m_SSLContext.getSocketFactory();
                    }
                } catch (RuntimeException e) {
                    FileLog.DEBUG.E("HttpsConnection: failed to initialize the socket factory");
                    XTPNetConnectTimer.xtpNetConnEndTimer();
                    return -12;
                } catch (Exception e) {
                    FileLog.DEBUG.E("HttpsConnection: failed to initialize the socket factory");
                    XTPNetConnectTimer.xtpNetConnEndTimer();
                    return -12;
                }

                // Tunnel case: a plain socket to the proxy carries the CONNECT exchange, and TLS
                // then runs over that same socket to the origin server.
                if (xtpAdpGetIsProxy()) {
                    m_Socket = new Socket();
                    String SSLPXHost = g_HttpObj[appId].m_szProxyAddr;
                    int SSLPXPort = g_HttpObj[appId].proxyPort;
                    SSLHost = g_HttpObj[appId].m_szServerAddr;
                    SSLPort = g_HttpObj[appId].nServerPort;
                    try {
                        InetSocketAddress tunnelAddr = new InetSocketAddress(SSLPXHost, SSLPXPort);
                        m_Socket.connect(tunnelAddr, 60000);
                        // Writes CONNECT and waits for a 200 reply; any other outcome returns -12
                        // before TLS starts.
                        nRet = xtpAdpTunnelHandshake(m_Socket, appId);
                        if (nRet != 0) {
                            XTPNetConnectTimer.xtpNetConnEndTimer();
                            return -12;
                        }

                        // autoClose is true, so closing m_SSLSocket also closes the tunnel socket;
                        // the host and port given are the origin server's, not the proxy's.
                        m_SSLSocket = (SSLSocket) m_SSLFactory.createSocket(m_Socket, SSLHost, SSLPort, true);
                        // Read timeout of 60000 ms on the TLS layer, which also bounds the
                        // handshake below.
                        m_SSLSocket.setSoTimeout(60000);

                        m_SSLListener = new xtpAdapHandshakeListener();
                        m_SSLSocket.addHandshakeCompletedListener(m_SSLListener);
                        m_SSLSocket.startHandshake();
                        // SSLSocket checks no hostname by itself, so the default HTTPS verifier
                        // compares SSLHost with the session's certificate; a mismatch is thrown
                        // and handled like any other handshake failure.
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(SSLHost, m_SSLSocket.getSession())) {
                            throw new SSLPeerUnverifiedException("Hostname mismatch: " + SSLHost);
                        }
                    } catch (Exception e) {
                        FileLog.DEBUG.E(e.toString());
                        try {
                            // When the TLS socket exists, closing it also closes the tunnel
                            // through autoClose.
                            if(m_SSLSocket != null) {
                                m_SSLSocket.close();
                            }
                        } catch ( IOException ee ) {
                            FileLog.DEBUG.E(ee.toString());
                        }

                        XTPNetConnectTimer.xtpNetConnEndTimer();
                        return -12;
                    }
                } else {
                    SSLHost = g_HttpObj[appId].m_szServerAddr;
                    SSLPort = g_HttpObj[appId].nServerPort;
                    try {
                        // The socket is created unconnected so connect can take the 60000 ms
                        // timeout.
                        m_SSLSocket = (SSLSocket) m_SSLFactory.createSocket();
                        m_SSLSocket.connect(new InetSocketAddress(SSLHost, SSLPort), 60000);
                        m_SSLSocket.setSoTimeout(60000);
                        m_SSLListener = new xtpAdapHandshakeListener();
                        m_SSLSocket.addHandshakeCompletedListener(m_SSLListener);
                        m_SSLSocket.startHandshake();
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(SSLHost, m_SSLSocket.getSession())) {
                            throw new SSLPeerUnverifiedException("Hostname mismatch: " + SSLHost);
                        }
                    } catch (Exception e) {
                        FileLog.DEBUG.E(e.toString());
                        XTPNetConnectTimer.xtpNetConnEndTimer();
                        return -12;
                    }
                }

                // Replaces the raw tunnel streams set by xtpAdpTunnelHandshake, so all later
                // traffic goes through TLS.
                try {
                    m_Input = new BufferedInputStream(m_SSLSocket.getInputStream(), INPUTSTREAM_BUFFER_SIZE);
                    m_Output = new BufferedOutputStream(m_SSLSocket.getOutputStream(), OUTPUTSTREAM_BUFFER_SIZE);
                } catch (Exception e) {
                    FileLog.DEBUG.E(e.toString());
                    XTPNetConnectTimer.xtpNetConnEndTimer();
                    return -12;
                }
            } else {
                // An unknown protocol is only logged; the method still ends the timer and returns
                // 0.
                FileLog.DEBUG.E("Other ProtocolType");
            }
        } else {
            FileLog.DEBUG.I("(nStatus == XDL_STATE_DOWNLOAD_DESCRIPTOR || nStatus == XDL_STATE_DOWNLOAD_IN_PROGRESS)");
            //DL_With Connection
            m_UrlConnection = new XTPUrlConnection(g_HttpObj[1].protocol, m_conProxy);
        }

        XTPNetConnectTimer.xtpNetConnEndTimer();
        return 0;
    }

    /**
     * HTTPS Proxy Tunneling handshake.
     *
     * @param tunnel
     *            the connected tunneling proxy tunnel
     * @return 0 on success, otherwise an error code
     * @throws IOException
     */
    private int xtpAdpTunnelHandshake(Socket tunnel, int appId) throws IOException {
        // Building the CONNECT request also rewrites slot state through xtpAdpSetHttpObj: method
        // CONNECT, no HMAC and no range.
        String szMsg = xtpAdpMakeSSLTunneling(appId);
        byte[] b;
        String szReply;

        // A null or empty CONNECT header returns -1, which xtpAdpOpen turns into -12.
        if (TextUtils.isEmpty(szMsg)) {
            return -1;
        }

        m_Output = tunnel.getOutputStream();
        try {
            // UTF-8 is a required charset on every Java platform, so the default-charset fallback
            // is not normally reached.
            b = szMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = szMsg.getBytes(Charset.defaultCharset());
        }
        m_Output.write(b);
        m_Output.flush();

        // Only the status line is kept, up to 200 bytes; later bytes are dropped, which is enough
        // for the startsWith check below.
        byte[] reply = new byte[200];
        int replyLen = 0;
        int newlinesSeen = 0;
        boolean headerDone = false;

        m_Input = tunnel.getInputStream();
        // Reads until a blank line, meaning two LFs with only CRs between them. For "HTTP/1.1 200
        // OK\r\nVia: x\r\n\r\n" the first LF sets headerDone and the count to 1, 'V' resets the
        // count to 0 without storing anything, and the final CR LF CR LF brings it to 2.
        while (newlinesSeen < 2) {
            int i = m_Input.read();
            // End of stream before the blank line closes both tunnel streams and fails with -12.
            if (i < 0) {
                FileLog.DEBUG.I("Unable to tunnel");
                try {
                    m_Input.close();
                    m_Output.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }

                return -12;
            }
            if (i == '\n') {
                headerDone = true;
                ++newlinesSeen;
            } else if (i != '\r') {
                newlinesSeen = 0;
                if (!headerDone && replyLen < reply.length) {
                    reply[replyLen++] = (byte) i;
                }
            }
        }

        try {
            szReply = new String(reply, 0, replyLen, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            szReply = new String(reply, 0, replyLen, Charset.defaultCharset());
        }

        // Only a 200 status from an HTTP/1.0 or HTTP/1.1 proxy opens the tunnel; a reply such as
        // "HTTP/1.1 407 Proxy Authentication Required" gives -12.
        if (!szReply.startsWith("HTTP/1.1 200") &&
            !szReply.startsWith("HTTP/1.0 200")) {
            FileLog.DEBUG.E("Unable to tunnel through Proxy");
            return -12;
        }

        return 0;
    }

    /**
     * Append HTTP Header Field by first argument "szData1" only, if "szData1" is not null.
     *
     * @param szData1
     *            the szData1 to append first argument of header.
     * @param szData2
     *            the szData2 to append second argument of header.
     */
    private void xtpAdpHttpAppendHeader(String szData1, String szData2) {
        // The value comes first and the field name second; an empty or null value writes nothing.
        // For example ("no-store, private", "Cache-Control") appends "Cache-Control: no-store,
        // private\r\n".
        if (!TextUtils.isEmpty(szData1)) {
            m_szHttpHeaderData = m_szHttpHeaderData.concat(szData2);
            m_szHttpHeaderData = m_szHttpHeaderData.concat(": ");
            m_szHttpHeaderData = m_szHttpHeaderData.concat(szData1);
            m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");
        }
    }

    /**
     * set Http Header by each header field.
     *
     * @param conLength
     *            the request content length
     * @return the String of set HTTP Header
     */
    private String xtpAdpHttpPsrMakeHeader(int conLength, int appId) {
        // Builds the request header for the socket path; the method comes from xtpAdpSetHttpObj or
        // the "POST" default set in xtpAdpHttpInit.
        FileLog.DEBUG.I("");

        String szOpenMode = xtpAdpGetHttpOpenMode(appId);
        // A null or empty method returns null, which xtpAdpSendData turns into -13.
        if (TextUtils.isEmpty(szOpenMode)) {
            return null;
        }

        // The fields follow in a fixed order; Content-Length is always written, even as "0", while
        // other fields are skipped when their value is empty, as Content-Type is for appId 1,
        // whose mime type is set to an empty string.
        m_szHttpHeaderData = szOpenMode;

        // With a proxy the URI is the full URL, otherwise only the path, as chosen in
        // xtpAdpSetHttpObj; without a URI the line holds just the method, a space and the version.
        if (TextUtils.isEmpty(g_HttpObj[appId].m_szRequestUri)) {
            FileLog.DEBUG.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
        } else {
            m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
            m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj[appId].m_szRequestUri);
        }

        m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpVersion)) {
            m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj[appId].m_szHttpVersion);
        }

        m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

        // Append Host
        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szServerAddr)) {
            // The port is always included, even for a default port, giving for example "Host:
            // addr:443".
            String szServerHost = g_HttpObj[appId].m_szServerAddr + ":" + String.valueOf(g_HttpObj[appId].nServerPort);
            xtpAdpHttpAppendHeader(szServerHost, "Host");
        }

        // append Cache-Control
        xtpAdpHttpAppendHeader("no-store, private", "Cache-Control");

        // append Connection
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpConnection, "Connection");

        // append User-Agent
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpUserAgent, "User-Agent");

        // append Accept
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpAccept, "Accept");

        // append Accept-Language
        xtpAdpHttpAppendHeader("en", "Accept-Language");

        // append Accept-Charset
        xtpAdpHttpAppendHeader("utf-8", "Accept-Charset");

        // append Content-Type
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpMimeType, "Content-Type");

        // append Cookie
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpcookie, "Cookie");

        // append Content-Length
        xtpAdpHttpAppendHeader(String.valueOf(conLength), "Content-Length");

        // A stored range asks for the rest of the resource from that offset; a range of "1000"
        // gives "Range: bytes=1000-".
        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szContentRange)) {
            xtpAdpHttpAppendHeader("bytes=" + g_HttpObj[appId].m_szContentRange + "-", "Range");
        }

        // HMAC bytes are sent once and then cleared, so a later request carries no HMAC unless
        // xtpAdpSetHttpObj supplies a new one.
        if (g_HttpObj[appId].pHmacData != null && g_HttpObj[appId].pHmacData.length != 0) {
            xtpAdpHttpAppendHeader(new String(g_HttpObj[appId].pHmacData, Charset.defaultCharset()), "x-syncml-hmac");
            g_HttpObj[appId].pHmacData = null;
        }

        // append <CRLF>
        m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");
        // The blank line that ends the header has just been added; the full text goes to the debug
        // log.
        String szHeaderlog = m_szHttpHeaderData;
        FileLog.DEBUG.H("\r\n [_____Make Header_____]\r\n" + szHeaderlog);

        return m_szHttpHeaderData;
    }

    /**
     * Send path for the connection wrapper: sets a timeout, gets the header from the wrapper's
     * setMakeHeader or, for proxied TLS, from the tunnel header builder, then calls Connect;
     * returns 0, -12 if the slot is missing, -13 on failure, or -15 for an unknown protocol.
     */
    public int xtpAdpHttpSendData(byte[] pData, int dataSize, int appId) throws SocketTimeoutException {
        int nRet = 0;
        String szHttpHeaderData;

        FileLog.DEBUG.I("");

        // Only the slot is checked; m_UrlConnection comes from xtpAdpOpen, and when it is null the
        // NullPointerException inside the try below becomes -13.
        if (g_HttpObj[appId] == null) {
            return -12;
        }

        if (g_HttpObj[appId].protocol == 2) {
            try {
                // Any exception here, including a missing wrapper, returns -13 before the send
                // watchdog is started.
                m_UrlConnection.m_HttpUrlConnection.setConnectTimeout(60000);
                new XTPNetSendTimer(appId);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }

            // httpLayer - http send Header
            szHttpHeaderData = m_UrlConnection.m_HttpUrlConnection.setMakeHeader(g_HttpObj[appId], dataSize, appId);
            // The header is built before Connect; an empty result means the wrapper could not
            // build it.
            if (TextUtils.isEmpty(szHttpHeaderData)) {
                FileLog.DEBUG.E("pHttpHeaderData is null");
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }
        } else if (g_HttpObj[appId].protocol == 1) {
            try {
                m_UrlConnection.m_HttpsUrlConnection.setConnectTimeout(60000);
                new XTPNetSendTimer(appId);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }

            // Proxied TLS gets its header from xtpAdpHttpPsrMakeSslTunnelHeader rather than from
            // the wrapper.
            if (xtpAdpGetIsProxy()) {
                // httpLayer - http send Header
                szHttpHeaderData = xtpAdpHttpPsrMakeSslTunnelHeader(dataSize, appId);
                if (TextUtils.isEmpty(szHttpHeaderData)) {
                    XTPNetSendTimer.xtpEndTimer();
                    return -13;
                }
            } else {
                // httpLayer - http send Header from http setMakeHeader
                szHttpHeaderData = m_UrlConnection.m_HttpsUrlConnection.setMakeHeader(g_HttpObj[appId], dataSize, appId);
                if (TextUtils.isEmpty(szHttpHeaderData)) {
                    XTPNetSendTimer.xtpEndTimer();
                    return -13;
                }
            }
        } else {
            FileLog.DEBUG.E("Other ProtocolType");
            XTPNetSendTimer.xtpEndTimer();
            return -15;
        }

        FileLog.DEBUG.I("");

        try {
            // Protocol 2 connects the plain wrapper; every other value connects the HTTPS wrapper.
            if (g_HttpObj[appId].protocol == 2) {
                FileLog.DEBUG.I("");
                m_UrlConnection.m_HttpUrlConnection.Connect();
                FileLog.DEBUG.I("");
            } else {
                FileLog.DEBUG.I("");
                m_UrlConnection.m_HttpsUrlConnection.Connect();
                FileLog.DEBUG.I("");
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
            XTPNetSendTimer.xtpEndTimer();
            return -13;
        }

        FileLog.DEBUG.I("");
        // The watchdog ends on success too; nRet stays 0 on this path.
        XTPNetSendTimer.xtpEndTimer();
        FileLog.DEBUG.I("");

        return nRet;
    }

    /**
     * Sends the HTTP header and the body over the opened socket.
     */
    public int xtpAdpSendData(byte[] pData, int dataSize, int appId) throws SocketTimeoutException {
        // Send path for the socket transport: one request made of the header and the whole pData
        // array, written in 256-byte slices and flushed; returns 0, -12 before opening, -13 on
        // failure or -15 for an unknown protocol.
        int nRet = 0;
        int SendDataLen = 0;
        byte[] headbyte;
        String szHttpHeaderData;
        byte[] pSendBuffer = null;

        FileLog.DEBUG.I("");

        // m_Output is set only by xtpAdpOpen, so calling this before a successful open returns
        // -12.
        if (m_Output == null || g_HttpObj[appId] == null) {
            return -12;
        }

        // Socket Empty Check
        try {
            // mark then an immediate reset consumes nothing; on a BufferedInputStream already
            // closed by xtpAdpClose, reset throws IOException, so a closed connection fails here
            // with -13.
            if (m_Input != null) {
                m_Input.mark(1);
                m_Input.reset();
            }
        } catch (IOException e) {
            FileLog.DEBUG.E(e.toString());
            XTPNetSendTimer.xtpEndTimer();
            return -13;
        }

        // The body is the whole pData array; dataSize only sets the Content-Length header.
        if (pData != null) {
            // For appId 1 the request body is logged as text.
            if(appId == 1) {
                FileLog.DEBUG.I("DownloadServer : " + new String(pData, Charset.defaultCharset()));
            }
            pSendBuffer = pData;
            SendDataLen = pSendBuffer.length;
        }

        byte[] SendBuf;
        int remainLen;
        int position;

        if (g_HttpObj[appId].protocol == 2) {
            // Open Timer
            try {
                // 60000 ms read timeout on the plain socket for the reply that follows.
                m_Socket.setSoTimeout(60000);
                new XTPNetSendTimer(appId);
            } catch (SocketException e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }

            // httpLayer - http send Header.
            szHttpHeaderData = xtpAdpHttpPsrMakeHeader(dataSize, appId);
            if (TextUtils.isEmpty(szHttpHeaderData)) {
                FileLog.DEBUG.I("pHttpHeaderData is null");
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }
        } else if (g_HttpObj[appId].protocol == 1) {
            // Open Timer
            try {
                // The TLS path sets the timeout on m_SSLSocket, the socket whose streams are in
                // use.
                m_SSLSocket.setSoTimeout(60000);
                new XTPNetSendTimer(appId);
            } catch (SocketException e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }

            // Proxied TLS uses the tunnel header builder, whose "CONNECT" branch is taken only
            // while the slot's method is CONNECT.
            if (xtpAdpGetIsProxy()) {
                // httpLayer - http send Header.
                szHttpHeaderData = xtpAdpHttpPsrMakeSslTunnelHeader(dataSize, appId);
                if (TextUtils.isEmpty(szHttpHeaderData)) {
                    XTPNetSendTimer.xtpEndTimer();
                    return -13;
                }
            } else {
                // httpLayer - http send Header.
                szHttpHeaderData = xtpAdpHttpPsrMakeHeader(dataSize, appId);
                if (TextUtils.isEmpty(szHttpHeaderData)) {
                    XTPNetSendTimer.xtpEndTimer();
                    return -13;
                }
            }
        } else {
            FileLog.DEBUG.I("Other ProtocolType");
            XTPNetSendTimer.xtpEndTimer();
            return -15;
        }

        // Log WBXML Data
        if (pData != null) {
            // Debug dump of the outgoing body; it only happens for appId 0 when dumping is
            // switched on.
            xtpAdpWBXMLLog(appId, pSendBuffer);
        }

        // Header and body are joined in one array so they go out as one continuous write; the
        // header bytes use the default charset.
        headbyte = szHttpHeaderData.getBytes(Charset.defaultCharset());
        SendBuf = new byte[headbyte.length + SendDataLen];

        System.arraycopy(headbyte, 0, SendBuf, 0, headbyte.length);

        if (SendDataLen != 0 && pSendBuffer != null) {
            System.arraycopy(pSendBuffer, 0, SendBuf, szHttpHeaderData.getBytes(Charset.defaultCharset()).length, SendDataLen);
        }

        remainLen = SendBuf.length;
        position = 0;

        // Write in pieces of at most 256 bytes
        while (position != remainLen) {
            int nlen = 0;

            if (remainLen - position > 256) {
                nlen = 256;
            } else {
                nlen = remainLen - position;
            }

            try {
                m_Output.write(SendBuf, position, nlen);
                position = position + nlen;
            } catch (IOException e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetSendTimer.xtpEndTimer();
                return -13;
            }
        }

        try {
            // Flush pushes out what the 1024-byte output buffer still holds; without it a short
            // request could stay in memory.
            m_Output.flush();
        } catch (IOException e) {
            FileLog.DEBUG.E(e.toString());
            XTPNetSendTimer.xtpEndTimer();
            return -13;
        }

        XTPNetSendTimer.xtpEndTimer();

        return nRet;
    }

    /**
     * Puts the slot into CONNECT mode through xtpAdpSetHttpObj, using the stored server URL as the
     * request, and builds the tunnel request from it.
     */
    private String xtpAdpMakeSSLTunneling(int appId) {
        String szHmacData = "";
        String szContentRange = "";

        try {
            xtpAdpSetHttpObj(g_HttpObj[appId].m_szServerURL, szHmacData, szContentRange, "CONNECT", appId, false);
        } catch (NullPointerException e) {
            FileLog.DEBUG.E(e.toString());
            return null;
        }

        String szHeader = xtpAdpHttpMakeSSLTunnelHeader(appId);
        return szHeader;
    }

    /**
     * make Header Http SSL tunnel.
     *
     * @return the string of Header
     */

    private String xtpAdpHttpMakeSSLTunnelHeader(int appId) {
        // Records nTunnelConnected as 2 and builds the CONNECT header with Content-Length 0.
        g_HttpObj[appId].nTunnelConnected = 2;
        return xtpAdpHttpPsrMakeSslTunnelHeader(0, appId);
    }


    /**
     * Same layout and field order as xtpAdpHttpPsrMakeHeader; only when the method is CONNECT does
     * the request target come from XTPHttpUtil.xtpHttpParserServerAddrWithPort instead of the raw
     * URI.
     */
    private String xtpAdpHttpPsrMakeSslTunnelHeader(int conLength, int appId) {
        FileLog.DEBUG.I("");

        String szOpenMode = xtpAdpGetHttpOpenMode(appId);
        // A null or empty method returns null, and the caller fails.
        if (TextUtils.isEmpty(szOpenMode)) {
            return null;
        }

        m_szHttpHeaderData = szOpenMode;

        if (g_HttpObj[appId].m_szHttpOpenMode == "CONNECT") {
            // CONNECT branch: an empty URI leaves the target out and only logs.
            if (TextUtils.isEmpty(g_HttpObj[appId].m_szRequestUri)) {
                FileLog.DEBUG.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
            } else {
                m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

                // The target is derived from the request URI by xtpHttpParserServerAddrWithPort
                // rather than written as stored.
                String szServerURL = XTPHttpUtil.xtpHttpParserServerAddrWithPort(g_HttpObj[appId].m_szRequestUri);
                m_szHttpHeaderData = m_szHttpHeaderData.concat(szServerURL);
            }

            m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpVersion)) {
                m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj[appId].m_szHttpVersion);
            }

            m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szServerAddr)) {
                String szServerHost = g_HttpObj[appId].m_szServerAddr + ":" + String.valueOf(g_HttpObj[appId].nServerPort);
                xtpAdpHttpAppendHeader(szServerHost, "Host");
            }
        } else {
            // Any other method writes the URI exactly as xtpAdpSetHttpObj stored it.
            if (TextUtils.isEmpty(g_HttpObj[appId].m_szRequestUri)) {
                FileLog.DEBUG.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
            } else {
                m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
                m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj[appId].m_szRequestUri);
            }

            m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpVersion)) {
                m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj[appId].m_szHttpVersion);
            }

            m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szServerAddr)) {
                String szServerHost = g_HttpObj[appId].m_szServerAddr + ":" + String.valueOf(g_HttpObj[appId].nServerPort);
                xtpAdpHttpAppendHeader(szServerHost, "Host");
            }
        }

        // append Cache-Control
        xtpAdpHttpAppendHeader("no-store, private", "Cache-Control");

        // append Connection
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpConnection, "Connection");

        // append User-Agent
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpUserAgent, "User-Agent");

        // append Accept
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpAccept, "Accept");

        // append Accept-Language
        xtpAdpHttpAppendHeader("en", "Accept-Language");

        // append Accept-Charset
        xtpAdpHttpAppendHeader("utf-8", "Accept-Charset");

        // append Content-Type
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpMimeType, "Content-Type");

        // append Cookie
        xtpAdpHttpAppendHeader(g_HttpObj[appId].m_szHttpcookie, "Cookie");

        // append Content-Length
        xtpAdpHttpAppendHeader(String.valueOf(conLength), "Content-Length");

        // Same Range rule as the plain builder: "bytes=" + range + "-".
        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szContentRange)) {
            xtpAdpHttpAppendHeader("bytes=" + g_HttpObj[appId].m_szContentRange + "-", "Range");
        }

        // HMAC is sent once and cleared, as in the plain builder.
        if (g_HttpObj[appId].pHmacData != null && g_HttpObj[appId].pHmacData.length != 0) {
            xtpAdpHttpAppendHeader(new String(g_HttpObj[appId].pHmacData, Charset.defaultCharset()), "x-syncml-hmac");
            g_HttpObj[appId].pHmacData = null;
        }

        // append <CRLF>
        m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");
        String szHeaderlog = m_szHttpHeaderData;
        FileLog.DEBUG.H("\r\n [_____SSL Proxy Make Header_____]\r\n" + szHeaderlog);

        return m_szHttpHeaderData;
    }

    /**
     * Receive HTTP data by socket connection.
     *
     * @param pData
     *            the buffer to save receive data.
     * @param appId
     *            application type(DM/DL).
     * @return the result of function
     */
    public int xtpAdpReceiveData(ByteArrayOutputStream pData, int appId) throws SocketTimeoutException {
        // Reads one response from the socket streams into pData: parses the header, rejects
        // non-2xx codes, fixes the body length, reads a chunked or fixed-length body, then acts on
        // the Connection header; returns 0, -12 without streams, -14 on read or parse errors, -15
        // or -16 for bad status codes.
        int nRet = 0;
        int actual = 0;
        int ContentBytesread = 0;
        int bytesread = 0;
        byte[] actualBuff = null;

        FileLog.DEBUG.I("");

        // m_Input is set only by xtpAdpOpen.
        if (m_Input == null) {
            return -12;
        }

        // Open Timer
        if (g_HttpObj[appId].protocol == 2) {
            try {
                m_Socket.setSoTimeout(60000);
                new XTPNetRecvTimer(appId);
            } catch (SocketException e) {
                FileLog.DEBUG.E(e.toString());
                FileLog.DEBUG.I("Time out");
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
            }
        } else {
            try {
                m_SSLSocket.setSoTimeout(60000);
                new XTPNetRecvTimer(appId);
            } catch (SocketException e) {
                FileLog.DEBUG.E(e.toString());
                FileLog.DEBUG.I("Time out");
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
            }
        }

        // Header Parser
        try {
            // Parser exceptions, such as a non-numeric Content-Length or a malformed x-syncml-hmac
            // value, become -14.
            nRet = xtpAdpHttpHeaderParser(appId, m_Input);
        } catch (Exception e) {
            nRet = -14;
            FileLog.DEBUG.E(e.toString());
        }

        if (nRet != 0) {
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            return -14;
        }

        // Only 2xx codes go on; for example 416 on appId 1 returns -16, and 404 on either slot
        // returns -15.
        if (!(g_HttpObj[appId].nHttpReturnStatusValue >= 200 && g_HttpObj[appId].nHttpReturnStatusValue < 300)) {
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            if(appId == 1 && g_HttpObj[appId].nHttpReturnStatusValue == 416) {
                return -16;
            }

            return -15;
        }

        // Without chunking, a zero Content-Length is replaced by the size given in Content-Range;
        // "bytes 0-99/200" gives 100.
        if (g_HttpObj[appId].nContentLength == 0 && g_HttpObj[appId].nTransferCoding != 1) {
            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szContentRange)) {
                FileLog.DEBUG.I("Content-length 0, Content-Range Use");
                g_HttpObj[appId].nContentLength = xtpAdpHttpPsrGetContentLengthByRange(g_HttpObj[appId].m_szContentRange);
            }
        } else if (g_HttpObj[appId].nContentLength == 0 || g_HttpObj[appId].nContentLength == 0x7FFFFFFF) {
            g_HttpObj[appId].nContentLength = 0;
        }

        // Chunked encoding overrides any Content-Length, since the chunk sizes decide the body
        // length.
        if (g_HttpObj[appId].nContentLength != 0 && g_HttpObj[appId].nTransferCoding == 1) {
            g_HttpObj[appId].nContentLength = 0;
        }

        // A negative length, such as the -1 left by xtpAdpHttpInit when no Content-Length was
        // seen, counts as an empty body.
        if (g_HttpObj[appId].nContentLength > 0) {
            m_nHttpBodyLength = g_HttpObj[appId].nContentLength;
        } else {
            m_nHttpBodyLength = 0;
        }

        // nFumoStatus
        int nFumoStatus = XDBFumoAdp.xdbGetFUMOStatus();

        // The download handler is created once and reused by later responses.
        if (nFumoStatus == 30 && m_dlhandler == null) {
            m_dlhandler = new XFOTADlAgentHandler();
        }

        if (g_HttpObj[appId].nTransferCoding == 1) {
            FileLog.DEBUG.I("SYNCMLDM CHUNKED");
            int chunkedlen = 0;
            // appId 0 collects every chunk into one receive buffer that grows as needed.
            if (appId == 0) {
                g_HttpObj[appId].pReceiveBuffer = new byte[RECEIVE_BUFFER_SIZE];
                while (true) {
                    // Reads the hex size line; 0 for the last chunk or an unparsable line ends the
                    // body, and the CRLF after the zero chunk stays in the stream.
                    chunkedlen = xtpAdpHttpPsrChunkSizeParsing(m_Input);
                    if (chunkedlen <= 0)
                        break;
                    // Each chunk is read through a buffer of at most 5120 bytes; an 8000-byte
                    // chunk arrives in slices of up to 5120 and 2880 bytes.
                    g_HttpObj[appId].pChunkBuffer = new byte[Math.min(chunkedlen, RECEIVE_BUFFER_SIZE)];

                    while (true) {
                        // After a whole chunk is read, the CRLF after its data is consumed so the
                        // next read starts at the next size line.
                        if (chunkedlen == ContentBytesread) {
                            xtpAdpHttpChunkedHeadRead(m_Input);
                            ContentBytesread = 0;
                            break;
                        }
                        try {
                            // Reads are capped at what is left in the current chunk so the next
                            // size line is not taken as data.
                            actual = m_Input.read(g_HttpObj[appId].pChunkBuffer, 0,
                                    Math.min(g_HttpObj[appId].pChunkBuffer.length, chunkedlen - ContentBytesread));
                            // End of stream in the middle of a chunk returns -14.
                            if (actual < 0) {
                                XTPNetRecvTimer.xtpNetRecvEndTimer();
                                return -14;
                            }
                            if(actual > 0) {
                                if (actual < 0) {
                                    FileLog.DEBUG.I("totalrev:" + bytesread + " rev:" + actual);
                                }

                                // Copies the first actual bytes into an array of exactly that
                                // length before appending it.
                                actualBuff = new byte[actual];
                                ByteArrayInputStream aBuff = new ByteArrayInputStream(g_HttpObj[appId].pChunkBuffer,
                                        0, actual);

                                try {
                                    aBuff.read(actualBuff);
                                } catch (IOException e) {
                                    FileLog.DEBUG.E(e.toString());
                                } finally {
                                    try {
                                        if (aBuff != null) {
                                            aBuff.close();
                                        }
                                    } catch (IOException e) {
                                        FileLog.DEBUG.E(e.toString());
                                    }
                                }

                                // Grows the buffer by doubling; 5120 bytes held plus a 200-byte
                                // slice makes it 10240.
                                g_HttpObj[appId].pReceiveBuffer = xtpAdpEnsureCapacity(g_HttpObj[appId].pReceiveBuffer, bytesread + actualBuff.length);
                                System.arraycopy(actualBuff, 0, g_HttpObj[appId].pReceiveBuffer, bytesread, actualBuff.length);
                                ContentBytesread = ContentBytesread + actual;
                                bytesread = bytesread + actual;
                            }
                        } catch (IOException e) {
                            FileLog.DEBUG.E(e.toString());
                            XTPNetRecvTimer.xtpNetRecvEndTimer();
                            return -14;
                        }
                    }
                }

                // The body length becomes the total of all chunk data.
                m_nHttpBodyLength = bytesread;
                FileLog.DEBUG.I("CHUNKED pHttpObj[appId].pReceiveBuffer.length = " + g_HttpObj[appId].pReceiveBuffer.length);
                FileLog.DEBUG.I("CHUNKED nHttpBodyLength = " + m_nHttpBodyLength);

                // With FUMO status 30 the collected data is not copied into pData.
                if (nFumoStatus != 30) {
                    pData.reset();
                    if (m_nHttpBodyLength > 0) {
                        pData.write(g_HttpObj[appId].pReceiveBuffer, 0, m_nHttpBodyLength);
                    }
                }
            } else { // appId == DL
                // Download slot: the buffer is reset unless FUMO status is 30, in which case the
                // previous buffer is reused and grown as needed.
                if (nFumoStatus != 30) {
                    g_HttpObj[appId].pReceiveBuffer = new byte[RECEIVE_BUFFER_SIZE];
                    FileLog.DEBUG.I("DL MODE BUT NOT DOWNLOAD_IN_PROGRESS");
                }

                // Same chunk loop as above, with the extra FUMO status 20 branch inside.
                while (true) {
                    chunkedlen = xtpAdpHttpPsrChunkSizeParsing(m_Input);
                    if (chunkedlen <= 0)
                        break;
                    g_HttpObj[appId].pChunkBuffer = new byte[Math.min(chunkedlen, RECEIVE_BUFFER_SIZE)];

                    while (true) {
                        if (chunkedlen == ContentBytesread) {
                            xtpAdpHttpChunkedHeadRead(m_Input);
                            ContentBytesread = 0;
                            break;
                        }
                        try {
                            actual = m_Input.read(g_HttpObj[appId].pChunkBuffer, 0,
                                    Math.min(g_HttpObj[appId].pChunkBuffer.length, chunkedlen - ContentBytesread));
                            if (actual < 0) {
                                XTPNetRecvTimer.xtpNetRecvEndTimer();
                                return -14;
                            }
                            if (actual > 0) {
                                if (actual < 0) {
                                    FileLog.DEBUG.I("totalrev:" + bytesread + " rev:" + actual);
                                }

                                actualBuff = new byte[actual];
                                ByteArrayInputStream aBuff = new ByteArrayInputStream(g_HttpObj[appId].pChunkBuffer,
                                        0, actual);

                                try {
                                    int ret = aBuff.read(actualBuff);
                                    if (ret == -1) {
                                        FileLog.DEBUG.I("Buff read fail");
                                    }
                                } catch (IOException e) {
                                    FileLog.DEBUG.E(e.toString());
                                } finally {
                                    try {
                                        if (aBuff != null) {
                                            aBuff.close();
                                        }
                                    } catch (IOException e) {
                                        FileLog.DEBUG.E(e.toString());
                                    }
                                }

                                // With FUMO status 20 the slice is not stored; the rest of the
                                // line is read and the loop moves to the next size line.
                                if (nFumoStatus != 20) {
                                    g_HttpObj[appId].pReceiveBuffer = xtpAdpEnsureCapacity(g_HttpObj[appId].pReceiveBuffer, bytesread + actualBuff.length);
                                    System.arraycopy(actualBuff, 0, g_HttpObj[appId].pReceiveBuffer, bytesread, actualBuff.length);
                                    ContentBytesread = ContentBytesread + actual;
                                    bytesread = bytesread + actual;
                                } else {
                                    xtpAdpHttpChunkedHeadRead(m_Input);
                                    ContentBytesread = 0;
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            FileLog.DEBUG.E(e.toString());
                            XTPNetRecvTimer.xtpNetRecvEndTimer();
                            return -14;
                        }
                    }
                }

                FileLog.DEBUG.I("CHUNKED nHttpBodyLength = " + bytesread);
                // As for appId 0, pData is filled only when FUMO status is not 30.
                if (nFumoStatus != 30) {
                    m_nHttpBodyLength = bytesread;
                    pData.reset();
                    if (m_nHttpBodyLength > 0) {
                        pData.write(g_HttpObj[appId].pReceiveBuffer, 0, m_nHttpBodyLength);
                    }
                }
            }
        } else {
            // A fixed-length body of zero fails with -14 unless FUMO status is 40 or 20.
            if (nFumoStatus != 40 && nFumoStatus != 20 && m_nHttpBodyLength == 0) {
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
            }

            while (true) {
                    // Stops once the counted bytes equal the body length or the last read hit end
                    // of stream.
                    if (ContentBytesread == m_nHttpBodyLength || actual == -1) {
                        break;
                    }

                    try {
                        // FUMO status 30: each read goes into a fresh 5120-byte buffer and only
                        // the count advances; pData is not filled afterwards.
                        if (nFumoStatus == 30) {
                            g_HttpObj[appId].pReceiveBuffer = new byte[RECEIVE_BUFFER_SIZE];
                            actual = m_Input.read(g_HttpObj[appId].pReceiveBuffer);
                            if(actual > 0) {
                                actualBuff = new byte[actual];
                                ByteArrayInputStream aBuff = new ByteArrayInputStream(g_HttpObj[appId].pReceiveBuffer, 0, actual);

                                try {
                                    int ret = aBuff.read(actualBuff);
                                    if (ret == -1) {
                                        FileLog.DEBUG.I("Buff read fail");
                                    }
                                } catch (IOException e) {
                                    FileLog.DEBUG.E(e.toString());
                                } finally {
                                    try {
                                        if (aBuff != null) {
                                            aBuff.close();
                                        }
                                    } catch (IOException e) {
                                        FileLog.DEBUG.E(e.toString());
                                    }
                                }
                            }
                        } else {
                            if (m_nHttpBodyLength > 0) {
                                // The buffer is sized to the body length on the first read, and
                                // each later read continues at offset ContentBytesread until the
                                // length is reached.
                                if (ContentBytesread == 0) {
                                    g_HttpObj[appId].pReceiveBuffer = new byte[m_nHttpBodyLength];
                                }

                                actual = m_Input.read(g_HttpObj[appId].pReceiveBuffer, ContentBytesread,
                                        m_nHttpBodyLength - ContentBytesread);
                                // End of stream before the full body arrives returns -14.
                                if (actual < 0) {
                                    XTPNetRecvTimer.xtpNetRecvEndTimer();
                                    return -14;
                                }
                            }
                        }

                        // With FUMO status 20 the loop stops after one read, so only the first
                        // part of the body is collected.
                        if (nFumoStatus == 20) {
                            break;
                        } else {
                            if (actualBuff != null) {
                                actualBuff = null;
                            }

                            bytesread = bytesread + actual;
                        }
                        ContentBytesread = ContentBytesread + actual;
                    } catch (IOException e) {
                        FileLog.DEBUG.E(e.toString());
                        XTPNetRecvTimer.xtpNetRecvEndTimer();
                        return -14;
                    }
                }

                // pData is reset and filled with the body unless FUMO status is 30.
                if (nFumoStatus != 30) {
                    pData.reset();
                    if (m_nHttpBodyLength > 0) {
                        pData.write(g_HttpObj[appId].pReceiveBuffer, 0, m_nHttpBodyLength);
                    }
                }
        }

        // Debug dump of the received data, done only for appId 0 when dumping is switched on.
        xtpAdpWBXMLLog(appId, g_HttpObj[appId].pReceiveBuffer);

        // End Timer
        XTPNetRecvTimer.xtpNetRecvEndTimer();

        // HTTP CONNECTION TYPE by Conn
        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpConnection) && g_HttpObj[appId].m_szHttpConnection.equalsIgnoreCase("Close")) {
            FileLog.DEBUG.I("_______HTTP_CONNECTION_TYPE_CLOSE MODE_______");

            g_HttpObj[appId].nHttpConnection = 1;
            xtpAdpClose(appId);
        } else if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpConnection) && g_HttpObj[appId].m_szHttpConnection.equalsIgnoreCase("Keep-Alive")) {
            g_HttpObj[appId].nHttpConnection = 2;
        } else { // Default Mode
            FileLog.DEBUG.I("_______HTTP_CONNECTION_TYPE_NONE MODE_______");
            g_HttpObj[appId].nHttpConnection = 2;
            g_HttpObj[appId].m_szHttpConnection = "Keep-Alive";
        }

        return 0;
    }

    /**
     * Receive path for the connection wrapper: reads the header from the wrapper's connection and
     * maps error codes; the body is read only with FUMO status 30, when slices are streamed into
     * the delta file through the download handler. Every other status returns -14.
     */
    public int xtpAdpHttpReceiveData(ByteArrayOutputStream pData, int appId) throws SocketTimeoutException {
        int nRet;
        int bytesread = 0;
        int ContentBytesread = 0;
        FileOutputStream ObjOut = null;
        BufferedInputStream mBuffer;

        FileLog.DEBUG.I("");

        // m_UrlConnection exists only after xtpAdpOpen took the wrapper branch.
        if (m_UrlConnection == null) {
            FileLog.DEBUG.I("");
            return -12;
        }

        // Open Timer
        if (g_HttpObj[appId].protocol == 2) {
            try {
                // The input stream is obtained before the watchdog starts; any exception returns
                // -14.
                mBuffer = new BufferedInputStream(m_UrlConnection.m_HttpUrlConnection.getInputStream());
                new XTPNetRecvTimer(appId);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                FileLog.DEBUG.I("Time out");
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
            }
        } else {
            try {
                mBuffer = new BufferedInputStream(m_UrlConnection.m_HttpsUrlConnection.getInputStream());
                new XTPNetRecvTimer(appId);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                FileLog.DEBUG.I("Time out");
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
            }
        }

        // Header Parser
        try {
            if (g_HttpObj[appId].protocol == 2) {
                // A missing wrapper or underlying connection returns -14.
                if (m_UrlConnection.m_HttpUrlConnection == null || m_UrlConnection.m_HttpUrlConnection.getConnection() == null) {
                    FileLog.DEBUG.I("");
                    return -14;
                }
                nRet = getHttpHeader(g_HttpObj[appId]);
            } else {
                if (m_UrlConnection.m_HttpsUrlConnection == null || m_UrlConnection.m_HttpsUrlConnection.getConnection() == null) {
                    FileLog.DEBUG.I("");
                    return -14;
                }
                nRet = getHttpsHeader(g_HttpObj[appId]);
            }
        } catch (Exception e) {
            nRet = -14;
            FileLog.DEBUG.E(e.toString());
        }

        // A -20 from header retrieval is passed on unchanged; every other nonzero code becomes
        // -14.
        if (nRet == -20) {
            XTPNetRecvTimer.xtpNetRecvEndTimer();

            return nRet;
        } else if (nRet != 0) {
            XTPNetRecvTimer.xtpNetRecvEndTimer();

            return -14;
        }

        // Non-2xx codes on appId 1 map to 403 → -21, 503 → -23 and any 3xx → -22; everything else
        // is -15.
        if (!(g_HttpObj[appId].nHttpReturnStatusValue >= 200 && g_HttpObj[appId].nHttpReturnStatusValue < 300)) {
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            if(appId == 1) {
                if(g_HttpObj[appId].nHttpReturnStatusValue == 403) {
                    return -21;
                }
                if(g_HttpObj[appId].nHttpReturnStatusValue == 503) {
                    return -23;
                }
                //  Redirection
                if(g_HttpObj[appId].nHttpReturnStatusValue >= 300 && g_HttpObj[appId].nHttpReturnStatusValue < 400) {
                    return -22;
                }
            }

            return -15;
        }

        // Same length rules as in xtpAdpReceiveData: Content-Range fills a zero length, 0x7FFFFFFF
        // and chunked mean no length, and negatives mean zero.
        if (g_HttpObj[appId].nContentLength == 0 && g_HttpObj[appId].nTransferCoding != 1) {
            if (!TextUtils.isEmpty(g_HttpObj[appId].m_szContentRange)) {
                FileLog.DEBUG.I("Content-length 0, Content-Range Use");
                g_HttpObj[appId].nContentLength = xtpAdpHttpPsrGetContentLengthByRange(g_HttpObj[appId].m_szContentRange);
            }
        } else if (g_HttpObj[appId].nContentLength == 0 || g_HttpObj[appId].nContentLength == 0x7FFFFFFF) {
            g_HttpObj[appId].nContentLength = 0;
        }

        if (g_HttpObj[appId].nContentLength != 0 && g_HttpObj[appId].nTransferCoding == 1) {
            g_HttpObj[appId].nContentLength = 0;
        }

        if (g_HttpObj[appId].nContentLength > 0) {
            m_nHttpBodyLength = g_HttpObj[appId].nContentLength;
        } else {
            m_nHttpBodyLength = 0;
        }

        /* DM, DL Receive Data */
        int nFumoStatus = XDBFumoAdp.xdbGetFUMOStatus();
        if (nFumoStatus == 30 && m_dlhandler == null) {
            m_dlhandler = new XFOTADlAgentHandler();
        }

        // The delta file is opened only with FUMO status 30; a failure to open it returns -14.
        if (nFumoStatus == 30) {
            try {
                ObjOut = XDBFileAdapter.xdbAdpDeltaFileStream();
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                return -14;
            }
        }

        // ObjOut is non-null only with FUMO status 30, so every other status ends at the else
        // branch with -14.
        if (ObjOut != null) {
            int actual = 0;
            FileLog.DEBUG.I("TransferCoding Mode = " + g_HttpObj[appId].nTransferCoding);

            try {
              // One 5120-byte buffer is reused for all reads; each slice is passed on with its
              // actual length, so leftover bytes from an earlier read are not written.
              g_HttpObj[appId].pReceiveBuffer = new byte[RECEIVE_BUFFER_SIZE];

              while (true) {
                  actual = mBuffer.read(g_HttpObj[appId].pReceiveBuffer);
                  if(actual <= 0) {
                  	break;
                  }

                  FileLog.DEBUG.I("ContentBytesread = " + ContentBytesread);
                  // The handler writes the slice to ObjOut and reports a status code.
                  nRet = m_dlhandler.xfotaDlAgentHdlrWriteFirmwareObject(actual, g_HttpObj[appId].pReceiveBuffer, ObjOut);

                  /* Initialize a time-out status */
                  XTPNetRecvTimer.xtpNetRecvEndTimer();
                  // Restarting the watchdog after each slice makes the timeout measure the gap
                  // between slices, not the whole download.
                  new XTPNetRecvTimer(appId);

                  // Handler codes map to 4 → -18, 5 or 3 → -19 and any other nonzero → -14; the
                  // input is closed on each of these returns.
                  if (nRet == 4) {
                      FileLog.DEBUG.I("XDB_FS_ERR_NO_MEM_READY");
                      if (mBuffer != null) {
                          mBuffer.close();
                      }
                      XTPNetRecvTimer.xtpNetRecvEndTimer();
                      return -18;
                  } else if (nRet == 5 || nRet == 3) {
                      FileLog.DEBUG.I("XDB_FS_ERR_FILE_NOT_FOUND");
                      if (mBuffer != null) {
                          mBuffer.close();
                      }
                      XTPNetRecvTimer.xtpNetRecvEndTimer();
                      return -19;
                  } else if (nRet != 0) {
                      FileLog.DEBUG.I("nRet != XDL_RET_OK");
                      if (mBuffer != null) {
                          mBuffer.close();
                      }
                      XTPNetRecvTimer.xtpNetRecvEndTimer();
                      return -14;
                  }

                  if (nFumoStatus == 20) {
                      break;
                  } else {
                      bytesread = bytesread + actual;
                  }

                  ContentBytesread = ContentBytesread + actual;
            }
          } catch (IOException e) {
                FileLog.DEBUG.E(e.toString());
                XTPNetRecvTimer.xtpNetRecvEndTimer();
                return -14;
          } finally {
              // The finally block closes the delta file on every exit from the loop, error returns
              // included.
              if (ObjOut != null) {
                try {
                  ObjOut.close();
                } catch (IOException e) {
                  FileLog.DEBUG.printStackTrace(e);
                }
              }
          }
        } else {
            return -14;
        }

        // End Timer
        XTPNetRecvTimer.xtpNetRecvEndTimer();

        // The wrapper's input stream is closed after a complete download.
        if(mBuffer != null) {
            try {
                mBuffer.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }

        // HTTP CONNECTION TYPE
        if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpConnection) && g_HttpObj[appId].m_szHttpConnection.equalsIgnoreCase("close")) {
            FileLog.DEBUG.I("_______HTTP_CONNECTION_TYPE_CLOSE MODE_______");

            g_HttpObj[appId].nHttpConnection = 1;
            xtpAdpClose(appId);
        } else if (!TextUtils.isEmpty(g_HttpObj[appId].m_szHttpConnection) && g_HttpObj[appId].m_szHttpConnection.equalsIgnoreCase("Keep-Alive")) {
            g_HttpObj[appId].nHttpConnection = 2;
        } else {
            FileLog.DEBUG.I("HTTP_CONNECTION_TYPE_NONE MODE");
            g_HttpObj[appId].nHttpConnection = 2;
            g_HttpObj[appId].m_szHttpConnection = "Keep-Alive";
        }

        return 0;
    }

    /**
     * Releases both locks, then closes streams, sockets and the wrapper, and drops the TLS context
     * so the next TLS open builds a new one.
     */
    public void xtpAdpClose(int appId) {
        FileLog.DEBUG.I("");
        // Locks are released before the slot check, so they are freed even when the slot is gone.
        if (m_WakeLock != null) {
            m_WakeLock.release();
            m_WakeLock = null;
        }

        if (m_WifiLock != null) {
            m_WifiLock.release();
            m_WifiLock = null;
        }

        // Sockets and streams are closed only while the slot for appId exists; after
        // xtpAdpCloseNetWork only the locks are released.
        if (g_HttpObj == null || g_HttpObj[appId] == null) {
            return;
        }

        try {
            if (m_Input != null) {
                m_Input.close();
            }

            if (m_Output != null) {
                m_Output.close();
            }

            if (m_Socket != null) {
                m_Socket.close();
            }

            if (m_UrlConnection != null) {
                // Only one wrapper is disconnected, the plain HTTP one first if it exists.
                if(m_UrlConnection.m_HttpUrlConnection != null) {
                    m_UrlConnection.m_HttpUrlConnection.Disconnect();
                    m_UrlConnection.m_HttpUrlConnection = null;
                } else if(m_UrlConnection.m_HttpsUrlConnection != null) {
                    m_UrlConnection.m_HttpsUrlConnection.Disconnect();
                    m_UrlConnection.m_HttpsUrlConnection = null;
                }
                m_UrlConnection = null;
            }

            if (m_SSLSocket != null) {
                // The listener is removed before the TLS socket is closed.
                if(m_SSLListener != null) {
                    m_SSLSocket.removeHandshakeCompletedListener(m_SSLListener);
                    m_SSLListener = null;
                }
                m_SSLSocket.close();
            }

            // Dropping the factory and context makes the next TLS open build a new context.
            if (m_SSLFactory != null) {
                m_SSLFactory = null;
            }

            if (m_SSLContext != null) {
                m_SSLContext = null;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Initialize to values of structure of HTTP.
     *
     * @return the result of function
     */
    private int xtpAdpHttpInit(int appId) {
        // Resets the slot to defaults, fills server and proxy values through xtpAdpGetHttpInfo and
        // returns its code.
        g_HttpObj[appId].appId = appId;
        // The protocol is reset here, replaced by the stored connect type below, and replaced
        // again from the URL scheme in xtpAdpGetHttpInfo when a server URL exists.
        g_HttpObj[appId].protocol = 0;

        // -1 means no Content-Length has been seen yet; the receive paths treat a negative length
        // as an empty body.
        g_HttpObj[appId].nContentLength = -1;
        g_HttpObj[appId].nHeaderLength = -1;
        g_HttpObj[appId].nHttpReturnStatusValue = 0;
        g_HttpObj[appId].pHmacData = null;
        g_HttpObj[appId].nTunnelMode = 0;
        g_HttpObj[appId].nTunnelConnected = 0;

        // Default request is POST over HTTP/1.1 until xtpAdpSetHttpObj sets another method.
        g_HttpObj[appId].m_szHttpOpenMode = "POST";
        g_HttpObj[appId].m_szHttpVersion = "HTTP/1.1";
        g_HttpObj[appId].m_szRequestUri = null;
        g_HttpObj[appId].m_szContentRange = null;

        g_HttpObj[appId].nTransferCoding = -1;

        g_HttpObj[appId].protocol = XDB.xdbGetConnectType(appId);

        // appId 0 sends and accepts the SyncML WBXML type; appId 1 sends no Content-Type and
        // accepts application/zip.
        if (appId == 0) {
            g_HttpObj[appId].nHttpConnection = 2;
            g_HttpObj[appId].m_szHttpConnection = "Keep-Alive";
            g_HttpObj[appId].m_szHttpMimeType = "application/vnd.syncml.dm+wbxml";
            g_HttpObj[appId].m_szHttpAccept = "application/vnd.syncml.dm+wbxml";
        } else if (appId == 1) {
            g_HttpObj[appId].nHttpConnection = 2;
            g_HttpObj[appId].m_szHttpConnection = "Keep-Alive";
            g_HttpObj[appId].m_szHttpMimeType = "";
            g_HttpObj[appId].m_szHttpAccept = "application/zip";
        }

        g_HttpObj[appId].m_szHttpUserAgent = XDMDevinfAdapter.xdmDevAdpGetHttpUserAgent();

        // Reads the server URL and proxy data from the profile; its return code becomes the result
        // of initialization.
        int ret = xtpAdpGetHttpInfo(appId);

        // make sure right value is set
        if (g_HttpObj[appId].protocol == 1 && xtpAdpGetIsProxy()) {
            FileLog.DEBUG.I("XTP_SSL_TUNNEL_MODE_ACTIVE");
            g_HttpObj[appId].nTunnelMode = 3;
        } else if (g_HttpObj[appId].protocol == 1 && !(xtpAdpGetIsProxy())) {
            FileLog.DEBUG.I("XTP_SSL_TUNNEL_MODE_DEACTIVE");
            g_HttpObj[appId].nTunnelMode = 2;
        }

        return ret;
    }

    /**
     * Set value to HTTP structure.
     *
     * @return the result of function
     */
    private int xtpAdpGetHttpInfo(int appId) {
        // Loads the server URL and proxy settings into the slot and sets the static proxy flag;
        // returns 0, -11 on missing data or exceptions, or -17 when the appId 1 URL is missing.
        int ret = 0;

        if (g_HttpObj == null) {
            return -11;
        }

        g_HttpObj[appId].appId = appId;

        String szServerURL = XDB.xdbGetServerUrl(g_HttpObj[appId].appId);

        // An empty server URL gives -11 for appId 0 and -17 for any other appId.
        if (TextUtils.isEmpty(szServerURL)) {
            FileLog.DEBUG.E("ServerURL is null!!");
            if (appId == 0) {
                ret = -11;
            } else {
                ret = -17;
            }
        } else {
            XDBInfoConRef Conref = XDBProfileAdp.xdbGetConRef();

            // Without a profile entry nothing is set and -11 is returned.
            if (Conref == null) {
                FileLog.DEBUG.E("Get Conref from DB is failed");
                return -11;
            }

            try {
                if (!TextUtils.isEmpty(Conref.PX.Addr) && !Conref.PX.Addr.contains("0.0.0.0")) {
                    FileLog.DEBUG.I("Proxy Mode");

                    Conref.bProxyUse = true;
                    xtpAdpSetIsProxy(true);
                    String szProxyAddress = "http://";
                    szProxyAddress = szProxyAddress.concat(Conref.PX.Addr).concat(":");
                    szProxyAddress = szProxyAddress.concat(String.valueOf(Conref.PX.nPortNbr));

                    // InetSocketAddress throws IllegalArgumentException for a port outside 0 to
                    // 65535; the catch below turns that into -11.
                    m_conProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Conref.PX.Addr, Conref.PX.nPortNbr));
                    FileLog.DEBUG.H("PX addr :" + Conref.PX.Addr + ", and Port : " + Conref.PX.nPortNbr);
                } else {
                    Conref.bProxyUse = false;
                    xtpAdpSetIsProxy(false);
                }

                // The parsed URL gives the address and port used by the socket connect and the
                // Host header, and the scheme gives the protocol.
                XDBUrlInfo parser = XTPHttpUtil.xtpURLParser(szServerURL);
                g_HttpObj[appId].m_szServerURL = parser.pURL;
                g_HttpObj[appId].m_szServerAddr = parser.pAddress;
                g_HttpObj[appId].nServerPort = parser.nPort;
                g_HttpObj[appId].protocol = XTPHttpUtil.xtpHttpGetConnectType(szServerURL);

                // Proxy address and port are copied for the tunnel connect in xtpAdpOpen;
                // xtpAdpGetIsProxy returns false here while Wi-Fi is connected.
                if (xtpAdpGetIsProxy()) {
                    g_HttpObj[appId].m_szProxyAddr = Conref.PX.Addr;
                    g_HttpObj[appId].proxyPort = Conref.PX.nPortNbr;
                }
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                ret = -11;
            }
        }

        return ret;
    }

    /**
     * Set content value of Http Header.
     *
     * @param szRequest
     *            request string (e.g. "http://www.google.com/index.html?data=sg1&data2=sg")
     * @param szHmacData
     *            HMAC data of HTTP request.
     * @param szContentRange
     *            Content Range: data for Partial Content.
     * @param szHttpOpenMode
     *            Open Mode (e.g. "GET","POST")
     * @param appId
     *            application type(DM/DL)
     * @return the result of function
     */
    public int xtpAdpSetHttpObj(String szRequest, String szHmacData, String szContentRange, String szHttpOpenMode, int appId,
                                boolean nDownloadMode) {
        // Sets the request URI, HMAC, range, method and download flag for the next request;
        // returns 0, -11 on missing state, or 4 when appId 0 was redirected to another server and
        // the profile was updated.
        int nSrcType;
        int nDstType;

        if (g_HttpObj == null) {
            return -11;
        }

        if (!TextUtils.isEmpty(szRequest)) {
            // For appId 0 the request's protocol, address and port are compared with the stored
            // server.
            if (appId == 0) {
                XDBUrlInfo parser = XTPHttpUtil.xtpURLParser(szRequest);

                nSrcType = XDB.xdbGetConnectType(appId);
                nDstType = XTPHttpUtil.xtpHttpExchangeProtocolType(parser.pProtocol);

                String szAddressOrg = XDB.xdbGetServerAddress(appId);
                int nPortOrg = XDB.xdbGetServerPort(appId);

                if (TextUtils.isEmpty(szAddressOrg)) {
                    FileLog.DEBUG.I("AddressOrg is null");
                    return -11;
                }

                // Any difference saves the new server to the profile and returns 4 with the slot
                // untouched; for example a stored https server on port 443 and a request to the
                // same host over http differ in protocol.
                if (nSrcType != nDstType || szAddressOrg.compareTo(parser.pAddress) != 0 || nPortOrg != parser.nPort) {
                    int firstQuestion = szRequest.indexOf('?');
                    String szURL;

                    if (firstQuestion > 0) {
                        szURL = szRequest.substring(0, firstQuestion);
                    } else {
                        szURL = szRequest;
                    }

                    if (szURL.length() > 0) {
                        XDBProfileAdp.xdbSetServerUrl(szURL);
                    }

                    XDBProfileAdp.xdbSetServerAddress(parser.pAddress);
                    XDBProfileAdp.xdbSetServerPort(parser.nPort);
                    XDBProfileAdp.xdbSetServerProtocol(parser.pProtocol);

                    return 4;
                }

                // The session cookie from earlier responses is copied in for appId 0.
                if (!TextUtils.isEmpty(m_szCookie)) {
                    g_HttpObj[appId].m_szHttpcookie = m_szCookie;
                }
            }

            // Through a proxy the request line needs the absolute URL; direct connections use only
            // the path from xtpHttpParsePath.
            if (xtpAdpGetIsProxy()) {
                g_HttpObj[appId].m_szRequestUri = szRequest;
            } else {
                g_HttpObj[appId].m_szRequestUri = XTPHttpUtil.xtpHttpParsePath(szRequest);
            }
        }

        // HMAC text is stored as default-charset bytes; the header builders send it once and clear
        // it.
        if (!TextUtils.isEmpty(szHmacData)) {
            if (g_HttpObj[appId].pHmacData == null) {
                g_HttpObj[appId].pHmacData = new byte[szHmacData.length()];
            }

            g_HttpObj[appId].pHmacData = szHmacData.getBytes(Charset.defaultCharset());
        } else {
            g_HttpObj[appId].pHmacData = null;
        }

        // An empty or null method is stored as null, which makes the header builders return null
        // and the send fail with -13.
        if (!TextUtils.isEmpty(szHttpOpenMode)) {
            g_HttpObj[appId].m_szHttpOpenMode = szHttpOpenMode;
        } else {
            g_HttpObj[appId].m_szHttpOpenMode = null;
        }

        // An empty range clears any earlier one, so the Range header is left out.
        if (!TextUtils.isEmpty(szContentRange)) { // for partial content
            g_HttpObj[appId].m_szContentRange = szContentRange;
        } else {
            g_HttpObj[appId].m_szContentRange = null;
        }

        if (nDownloadMode) { // only for Download Mode
            g_HttpObj[appId].nDownloadMode = nDownloadMode;
        } else {
            g_HttpObj[appId].nDownloadMode = false;
        }

        // appId 1 always goes back to no Content-Type and Accept application/zip.
        if (appId == 1) {
            g_HttpObj[appId].m_szHttpMimeType = null;
            g_HttpObj[appId].m_szHttpAccept = null;
            g_HttpObj[appId].m_szHttpMimeType = "";
            g_HttpObj[appId].m_szHttpAccept = "application/zip";
        }

        return 0;
    }

    /**
     * Read one header line, ended by CR, LF, CRLF or a zero byte.
     *
     * @param in
     *            for read line
     * @return the line without its line end, or null at end of stream or on error
     */
    private String xtpAdpHttpHeadRead(InputStream in) {
        // Peeks one byte with mark and reset so end of stream returns null before any data is
        // taken; the stream must support mark, as the BufferedInputStream set up in xtpAdpOpen
        // does.
        StringBuffer data = new StringBuffer("");
        int c;

        try {
            in.mark(1);
            if (in.read() == -1) {
                return null;
            }

            in.reset();

            while (true) {
                c = in.read();
                // A line ends at CR, LF, a zero byte or end of stream; "Content-Length: 42\r\n"
                // returns "Content-Length: 42".
                if (c < 0 || c == 0 || c == '\n' || c == '\r') {
                    break;
                }
                data.append((char) c);
            }

            // After a CR the next byte is read and kept only if it is LF; otherwise reset puts it
            // back, so a bare CR also ends a line.
            if (c == '\r') {
                in.mark(1);
                if (in.read() != '\n') {
                    in.reset();
                }
            }
        } catch (Exception e) {
            // Any exception also returns null, which the header parser treats as the end of the
            // header.
            FileLog.DEBUG.E(e.toString());
            return null;
        }

        return data.toString();
    }

    /**
     * Parser Http Header Field.
     *
     * @param appId
     *            application type (DM/DL)
     * @param in
     *            The buffer of received data from http server
     * @return the int value for process.
     */
    private int xtpAdpHttpHeaderParser(int appId, InputStream in) {
        // Reads the status line and header lines from the socket stream into the slot: status
        // code, Content-Length, Connection, Content-Range and transfer coding, plus the HMAC field
        // and the session cookie; returns 0 or -14.
        int pos = 0;
        String szData = null;
        String szEncoding = "";
        String szHMAC = "";
        String szHttpRet = null;
        int nRet = 0;
        StringBuffer header = new StringBuffer("");

        FileLog.DEBUG.I("");

        // An empty first line is read past once; this absorbs the CRLF left in the stream after
        // the zero chunk of an earlier chunked response on the same connection. Two empty reads
        // return -14.
        szData = xtpAdpHttpHeadRead(in);
        if (TextUtils.isEmpty(szData)) {
            szData = xtpAdpHttpHeadRead(in);
            if (TextUtils.isEmpty(szData)) {
                FileLog.DEBUG.I("data is null ");
                return -14;
            }
        }

        header.append(szData + "\r\n");

        // Get Return status value
        pos = szData.indexOf(' ');

        // For "HTTP/1.1 200 OK" the first space is at 8 and the next at 12, so "200" is parsed; a
        // line without a second space leaves the earlier status value unchanged.
        if (szData.toLowerCase(Locale.US).startsWith("http") && pos >= 0 && szData.indexOf(" ", pos + 1) >= 0) {
            szHttpRet = szData.substring(pos + 1, szData.indexOf(" ", pos + 1));

            try {
                // A non-numeric status code returns -14.
                g_HttpObj[appId].nHttpReturnStatusValue = Integer.parseInt(szHttpRet);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
                return -14;
            }
        }

        FileLog.DEBUG.I("pHttpObj[appId].nHttpReturnStatusValue=" + String.valueOf(g_HttpObj[appId].nHttpReturnStatusValue));

        // Reads lines until a blank line or the end of the stream.
        while (true) {
            szData = xtpAdpHttpHeadRead(in);
            if (TextUtils.isEmpty(szData))     // if data is null or it is a -1
                break;

            if (szData.length() == 0)
                break;

            szData = szData.concat("\r\n");
            header.append(szData);

            // Content Length
            pos = szData.toLowerCase(Locale.US).indexOf("content-length:");
            if (pos >= 0) {
                g_HttpObj[appId].nContentLength = Integer.parseInt(szData.substring(pos + "content-length:".length()).trim());
            }

            // Connection
            pos = szData.toLowerCase(Locale.US).indexOf("connection:");
            if (pos >= 0) {
                // Overwrites the slot's Connection value, which decides keep-alive after the body
                // and is sent in the next request header.
                g_HttpObj[appId].m_szHttpConnection = szData.substring(pos + "connection:".length()).trim();
            }

            // HMAC
            pos = szData.toLowerCase(Locale.US).indexOf("x-syncml-hmac:");
            if (pos >= 0) {
                szHMAC = szData.substring(pos + "x-syncml-hmac:".length()).trim();
            }

            // Transfer - Encoding
            pos = szData.toLowerCase(Locale.US).indexOf("transfer-encoding:");
            if (pos >= 0) {
                szEncoding = szData.substring(pos + "transfer-encoding:".length()).trim();
            }

            // Content - Range
            pos = szData.toLowerCase(Locale.US).indexOf("content-range:");
            if (pos >= 0) {
                // Stored raw, for example "bytes 21010-47021/47022", for the length fallback in
                // the receive paths.
                g_HttpObj[appId].m_szContentRange = szData.substring(pos + "content-range:".length()).trim();
            }

            // Only a Set-Cookie line that mentions jsessionid replaces the static cookie.
            pos = szData.toLowerCase(Locale.US).indexOf("set-cookie:");
            if (pos >= 0) {
                if (szData.toLowerCase(Locale.US).contains("jsessionid")) {
                    m_szCookie = szData.substring(pos + "set-cookie:".length()).trim();
                }
            }
        }

        header.append("\r\n");
        // Header length includes every CRLF and the closing blank line.
        g_HttpObj[appId].nHeaderLength = header.length();

        // Log the header only when it is short, to limit the log size.
        if (header.length() < 1024) {
            // Headers of 1024 characters or more are not logged.
            FileLog.DEBUG.H("\r\n [_____Receive Header_____]\r\n" + header.toString());
        }

        FileLog.DEBUG.I("chunked = " + szEncoding);

        FileLog.DEBUG.I("pHttpObj[appId].nHeaderLength =" + String.valueOf(g_HttpObj[appId].nHeaderLength));
        FileLog.DEBUG.I("pHttpObj[appId].nContentLength =" + String.valueOf(g_HttpObj[appId].nContentLength));
        FileLog.DEBUG.I("pHttpObj[appId].pContentRange" + g_HttpObj[appId].m_szContentRange);

        // Only an exact, case-sensitive "chunked" sets transfer coding 1; any other value or none
        // sets 0.
        if (!TextUtils.isEmpty(szEncoding)) {
            if (szEncoding.equals("chunked")) {
                g_HttpObj[appId].nTransferCoding = 1;
            } else {
                g_HttpObj[appId].nTransferCoding = 0;
            }
        } else {
            g_HttpObj[appId].nTransferCoding = 0;
        }

        // The HMAC value is parsed with the Content-Length it belongs to; without one, the last
        // HMAC data is cleared.
        if (!TextUtils.isEmpty(szHMAC)) {
            m_HMacData = xtpAdpHttpPsrParserHMAC(szHMAC, g_HttpObj[appId].nContentLength);
        } else {
            m_HMacData = null;
            FileLog.DEBUG.I("szHMAC null");
        }

        // The stored cookie is copied into the slot for the next request.
        if (!TextUtils.isEmpty(m_szCookie)) {
            g_HttpObj[appId].m_szHttpcookie = m_szCookie;
        }

        return nRet;
    }

    /**
     * @return the m_bIsProxyServer
     */
    public static boolean xtpAdpGetIsProxy() {
        // Reading the flag has a side effect: while Wi-Fi is connected it is cleared, and it stays
        // false until xtpAdpSetIsProxy(true) runs during the next xtpAdpGetHttpInfo.
        if (XDMApplication.xdmProtoIsWIFIConnected()) {
            m_bIsProxyServer = false;
        }

        return m_bIsProxyServer;
    }

    /**
     * @param bIsProxy
     *            the m_bIsProxyServer to set
     */
    public void xtpAdpSetIsProxy(boolean bIsProxy) {
        // Sets the static flag, so the value applies to every adapter instance.
        m_bIsProxyServer = bIsProxy;
    }

    /**
     * Clear Http Cookie.
     *
     * @return None
     */

    public static void xtpAdpHttpCookieClear() {
        // The cookie becomes "" rather than null, so the isEmpty checks stop copying it; slots
        // that already copied it keep their value.
        m_szCookie = "";
        FileLog.DEBUG.I("");
    }

    public void xtpAdpCloseNetWork(int appId) {
        // The next xtpAdpOpen finds the slot empty and initializes it again from the profile, and
        // an xtpAdpClose after this only releases the locks.
        g_HttpObj[appId] = null;
    }

    /**
     * Return value of HTTP head open mode(m_HttpObj.m_szHttpOpenMode).
     *
     * @return String of HTTP head open mode
     */
    private String xtpAdpGetHttpOpenMode(int appId) {
        // May be null after xtpAdpSetHttpObj was given an empty method.
        return g_HttpObj[appId].m_szHttpOpenMode;
    }

    public static void xtpAdpNetGetProfileData(XDMTelephonyAdapter pNetInfo) {
        // Delegates to the telephony adapter, which gets itself as the target.
        pNetInfo.xdmAgentAppGetNetInfo(pNetInfo);
    }

    public static void xtpAdpNetSaveProfile(XDMTelephonyAdapter pNetInfo) {
        FileLog.DEBUG.I("");

        // Saves the network info as account 0; a failure is only logged.
        if (!pNetInfo.xdmAgentAppProtoSetAccount(0, pNetInfo)) {
            FileLog.DEBUG.I("The Account Info Change Failed");
        }
    }

    /**
     * Parser x-syncml-hmac of HTTP head received.
     *
     * @param szValue
     *            String to Parser
     * @return the Digest value struct
     */
    public static XDMHmacData xtpAdpHttpPsrParserHMAC(String szValue, int ConLen) {
        // Splits an x-syncml-hmac value into algorithm, username and digest; "algorithm=MD5,
        // username=\"dev\", mac=abc" gives "MD5", "dev" and "abc". A missing key makes indexOf
        // return -1 and substring throw, which the receive paths turn into -14.
        XDMHmacData MacData = new XDMHmacData();

        if (TextUtils.isEmpty(szValue)) {
            MacData = null;
        } else {
            // START ALGORITHM
            int nStartAlgorithm = szValue.indexOf("algorithm=");
            String szData = szValue.substring(nStartAlgorithm);

            // END ALGORITHM
            int token = szData.indexOf(',');
            // The algorithm runs from after "algorithm=" up to the first comma.
            MacData.m_szHmacAlgorithm = szData.substring("algorithm=".length(), token);
            FileLog.DEBUG.H("algorithm:" + MacData.m_szHmacAlgorithm);

            // START USERNAME
            int nStartUserName = szValue.indexOf("username=\"");
            szData = szValue.substring(nStartUserName + "username=\"".length());

            // END USERNAME
            token = szData.indexOf("\"");
            // The username is the text between the opening quote and the next quote.
            MacData.m_szHmacUserName = szData.substring(0, token);

            // START MAC
            int nStartmac = szValue.indexOf("mac=");
            szData = szValue.substring(nStartmac);

            // END MAC
            MacData.m_szHmacDigest = szData.substring("mac=".length());
            FileLog.DEBUG.H("nStartmac:" + MacData.m_szHmacDigest);

            // The body length is stored with the HMAC fields.
            MacData.httpContentLength = ConLen;
        }

        return MacData;
    }

    /**
     * Return type of XDMHmacData HMACData.
     *
     * @return value of XDMHmacData type
     */
    public XDMHmacData xtpAdpGetCurHMACData() {
        // Returns null when the last response carried no x-syncml-hmac header.
        return m_HMacData;
    }

    /**
     * For chunked Data, get each chunk header by input current position
     *
     * @param in
     *            for read line
     * @return the chunk line without its CRLF
     */
    private String xtpAdpHttpChunkedHeadRead(InputStream in) {
        // Reads through the next CRLF and returns what came before it; after chunk data that is
        // just the CRLF, so it returns "". A CR not followed by LF is dropped, and end of stream
        // returns null.
        StringBuffer data = new StringBuffer("");
        int c;

        try {
            in.mark(1);
            if (in.read() == -1) {
                return null;
            }

            in.reset();

            while ((c = in.read()) >= 0) {
                if (c == '\r') {
                    in.mark(1);
                    if (in.read() == '\n') {
                        break;
                    } else {
                        in.reset();
                    }
                } else {
                    data.append((char) c);
                }
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
            return null;
        }

        return data.toString();
    }

    /**
     * For chunked Data, get each chunk size by input current position
     *
     * @param in
     *            for read line
     * @return the int value of chunk size
     */
    private int xtpAdpHttpPsrChunkSizeParsing(InputStream in) {
        // Reads the next line up to CRLF and converts it as hexadecimal from the last character
        // backwards; 0 comes back for end of stream, an empty line or any character that is not a
        // letter or digit, such as ';' in "1a;name".
        StringBuffer data = new StringBuffer("");
        String szSize;
        int c;
        char small_A = 'a';
        char large_A = 'A';

        try {
            in.mark(1);
            if (in.read() == -1) {
                return 0;
            }

            in.reset();

            while ((c = in.read()) >= 0) {
                if (c == '\r') {
                    in.mark(1);
                    if (in.read() == '\n') {
                        break;
                    } else {
                        in.reset();
                    }
                } else {
                    data.append((char) c);
                }
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
            return 0;
        }

        int p_num = 1;
        int ChunkedLen = 0;

        szSize = data.toString();
        char size[] = szSize.toCharArray();
        // "1A3" gives 3*1 + 10*16 + 1*256 = 419; p_num is multiplied by 16 after each digit.
        for (int j = size.length - 1; j >= 0; j--) {
            if (!Character.isLetterOrDigit(size[j])) {
                ChunkedLen = 0;
                break;
            } else {
                if (Character.isDigit(size[j])) {
                    // Subtracting 48, the code of '0', turns a digit character into its value.
                    ChunkedLen = ChunkedLen + (size[j] - 48) * p_num;
                } else {
                    if (size[j] < small_A) {
                        // Upper-case letters are shifted to lower case so 'A' and 'a' both count
                        // as 10.
                        size[j] = (char) (size[j] + small_A - large_A);
                    }
                    ChunkedLen = ChunkedLen + ((size[j] - small_A) + 10) * p_num;
                }

                p_num = p_num * 16;
            }
        }

        return ChunkedLen;
    }

    /**
     * Returns the buffer itself when it already holds required bytes; otherwise allocates
     * max(required, twice the old length), or exactly required for null, and copies the old
     * contents.
     */
    private static byte[] xtpAdpEnsureCapacity(byte[] buffer, int required) {
        if (buffer != null && buffer.length >= required) {
            return buffer;
        }

        int newLen = (buffer == null) ? required : Math.max(required, buffer.length * 2);
        byte[] grown = new byte[newLen];
        if (buffer != null) {
            System.arraycopy(buffer, 0, grown, 0, buffer.length);
        }
        return grown;
    }

    /**
     * Parsing of value of "Content-Range"(e.g. "bytes 21010-47021/47022") to Content Length.
     *
     * @param szContentRange
     *            String of Content-Range
     * @return the content length, or 0 if it cannot be taken from the range
     */
    private int xtpAdpHttpPsrGetContentLengthByRange(String szContentRange) {
        // "bytes 21010-47021/47022" gives the range "21010-47021", and 47021 - 21010 + 1 = 26012
        // bytes; no "bytes " prefix, an empty range or a difference of zero or less returns 0.
        int pos = szContentRange.toLowerCase(Locale.US).indexOf("bytes ");

        if (pos >= 0) {
            String szHttpRange = szContentRange.substring(pos + "bytes ".length()).trim();

            if (TextUtils.isEmpty(szHttpRange)) {
                return 0;
            }

            int len = szHttpRange.length();
            if (len == 0) {
                return 0;
            }

            int index = 0;
            for (int i = 0; i < len; i++) {
                if (szHttpRange.charAt(i) == '/') {
                    index = i;
                    break;
                }
            }

            String szRetRange;
            // Index 0 means no '/' was found, so the whole range text is split.
            if (index == 0) {
                szRetRange = szHttpRange;
            } else {
                szRetRange = szHttpRange.substring(0, index);
            }

            String[] szTmp = szRetRange.split("-");
            if (TextUtils.isEmpty(szTmp[0]) || TextUtils.isEmpty(szTmp[1])) {
                return 0;
            }

            // The range ends are inclusive, hence the added one.
            int contentlength = Integer.valueOf(szTmp[1]) - Integer.valueOf(szTmp[0]);
            if (contentlength > 0) {
                contentlength++;
                return contentlength;
	        }

            return 0;
        }

        return 0;
    }

    /**
     * For Debug. make wbxml file of HTTP data.
     *
     * @param appId
     *            application type(DM/DL)
     * @param buffer
     *            The buffer array whose file is made from.
     * @return None
     */

    private void xtpAdpWBXMLLog(int appId, byte[] buffer) {
        // The dumps cover only appId 0: a numbered .wbxml file when file dumping is on, and a hex
        // dump when dump logging is on; a write failure is only logged.
        if (XDMDebug.xdmGetWbxmlFileStatus() && appId == 0) {
            try {
                XDMDebug.xdmWriteFile("data/data/com.norrora/httpdata" + m_nHttpDebugCount + ".wbxml", buffer);
                m_nHttpDebugCount++;
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
            }
        }

        if (XDMDebug.xdmGetWbxmlDumpStatus() && appId == 0) {
            XDMDebug.XDM_DUMP(buffer, 0);
        }
    }

    public static void xtpAdpResetWBXMLLog() {
        // The next dump file starts again at number 0.
        m_nHttpDebugCount = 0;
    }

    /**
     * Reads the response header from the plain HTTP wrapper's connection into the given slot and
     * sets the HMAC data; it always returns 0, and exceptions go to xtpAdpHttpReceiveData, which
     * returns -14.
     */
    public int getHttpHeader(XTPHttpObj g_HttpObj) {
        FileLog.DEBUG.I("");

        StringBuffer header = new StringBuffer("");
        int nContentLen = 0;
        String nConnection;
        String szHmac;
        String szEncoding;
        String szContentrange;

        try {
            // An IOException leaves the slot's previous status code in place.
            g_HttpObj.nHttpReturnStatusValue = m_UrlConnection.m_HttpUrlConnection.getConnection().getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileLog.DEBUG.I("pHttpObj.nHttpReturnStatusValue=" + String.valueOf(g_HttpObj.nHttpReturnStatusValue));

        Map<String, List<String>> map = m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderFields();
        List<String> headerValues;
        String headerName;
        // The header text is built only for the log and for nHeaderLength.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            headerName = entry.getKey();
            header.append(headerName);
            header.append(": ");
            headerValues = entry.getValue();
            for (String value : headerValues) {
                header.append(value);
                header.append("\r\n");
            }
        }

        header.append("\r\n");

        // A missing Content-Length gives 0, and a non-numeric one throws NumberFormatException to
        // the caller.
        if (m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Content-Length") != null) {
            nContentLen = Integer.parseInt(m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Content-Length"));
        } else {
            nContentLen = 0;
        }

        // A missing Connection header leaves null, which the receive path replaces with
        // Keep-Alive.
        nConnection = m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Connection");
        szHmac = m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("x-syncml-hmac");
        szEncoding = m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Transfer-Encoding");
        szContentrange = m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Content-Range");
        m_UrlConnection.m_HttpUrlConnection.getConnection().getHeaderField("Content-Type");

        g_HttpObj.nHeaderLength = header.length();

        if (header.length() < 1024) {
            FileLog.DEBUG.H("\r\n [_____Receive Header_____]\r\n" + header.toString());
        }

        g_HttpObj.nContentLength = nContentLen;
        g_HttpObj.m_szHttpConnection = nConnection;

        FileLog.DEBUG.I("chunked = " + szEncoding);

        FileLog.DEBUG.I("pHttpObj.nHeaderLength =" + String.valueOf(g_HttpObj.nHeaderLength));
        FileLog.DEBUG.I("pHttpObj.nContentLength =" + String.valueOf(g_HttpObj.nContentLength));

        // Same HMAC handling as the socket parser: parsed with the content length, or cleared.
        if (!TextUtils.isEmpty(szHmac)) {
            m_HMacData = xtpAdpHttpPsrParserHMAC(szHmac, g_HttpObj.nContentLength);
        } else {
            m_HMacData = null;
            FileLog.DEBUG.I("szHMAC null");
        }

        // Only an exact "chunked" sets transfer coding 1.
        if (!TextUtils.isEmpty(szEncoding)) {
            if (szEncoding.equals("chunked")) {
                g_HttpObj.nTransferCoding = 1;
            } else {
                g_HttpObj.nTransferCoding = 0;
            }
        } else {
            g_HttpObj.nTransferCoding = 0;
        }

        // The range is cleared when absent, so the length fallback uses no stale value.
        if(!TextUtils.isEmpty(szContentrange)) {
            g_HttpObj.m_szContentRange = szContentrange;
            FileLog.DEBUG.I("pContentRange" + g_HttpObj.m_szContentRange);
        } else {
            g_HttpObj.m_szContentRange = null;
        }

        return 0;
    }

    /**
     * Same as getHttpHeader but reads the HTTPS wrapper's connection; the header text gets no
     * closing blank line before its length is taken.
     */
    public int getHttpsHeader(XTPHttpObj g_HttpObj) {
        FileLog.DEBUG.I("");

        StringBuffer header = new StringBuffer("");
        int nContentLen = 0;
        String nConnection;
        String szHmac;
        String szEncoding;
        String szContentrange;

        try {
            // An IOException is logged and the earlier status code stays.
            g_HttpObj.nHttpReturnStatusValue = m_UrlConnection.m_HttpsUrlConnection.getConnection().getResponseCode();
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        FileLog.DEBUG.I("pHttpObj.nHttpReturnStatusValue=" + String.valueOf(g_HttpObj.nHttpReturnStatusValue));

        Map<String, List<String>> map = m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderFields();
        List<String> headerValues;
        String headerName;
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            headerName = entry.getKey();
            header.append(headerName);
            header.append(": ");

            headerValues = entry.getValue();
            for (String value : headerValues) {
                header.append(value);
                header.append("\r\n");
            }
        }

        // A missing Content-Length gives 0; a non-numeric one throws to the caller.
        if (m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Content-Length") != null) {
            nContentLen = Integer.parseInt(m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Content-Length"));
        } else {
            nContentLen = 0;
        }

        nConnection = m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Connection");
        szHmac = m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("x-syncml-hmac");
        szEncoding = m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Transfer-Encoding");
        szContentrange = m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Content-Range");
        m_UrlConnection.m_HttpsUrlConnection.getConnection().getHeaderField("Content-Type");

        g_HttpObj.nHeaderLength = header.length();

        if (header.length() < 1024) {
            FileLog.DEBUG.H("\r\n [_____Receive Header_____]\r\n" + header.toString());
        }

        g_HttpObj.nContentLength = nContentLen;
        g_HttpObj.m_szHttpConnection = nConnection;

        FileLog.DEBUG.I("chunked = " + szEncoding);

        FileLog.DEBUG.I("pHttpObj.nHeaderLength =" + String.valueOf(g_HttpObj.nHeaderLength));
        FileLog.DEBUG.I("pHttpObj.nContentLength =" + String.valueOf(g_HttpObj.nContentLength));

        if (!TextUtils.isEmpty(szHmac)) {
            m_HMacData = xtpAdpHttpPsrParserHMAC(szHmac, g_HttpObj.nContentLength);
        } else {
            m_HMacData = null;
            FileLog.DEBUG.I("szHMAC null");
        }

        if (!TextUtils.isEmpty(szEncoding)) {
            if (szEncoding.equals("chunked")) {
                g_HttpObj.nTransferCoding = 1;
            } else {
                g_HttpObj.nTransferCoding = 0;
            }
        } else {
            g_HttpObj.nTransferCoding = 0;
        }

        if(!TextUtils.isEmpty(szContentrange)) {
            g_HttpObj.m_szContentRange = szContentrange;
            FileLog.DEBUG.I("pContentRange" + g_HttpObj.m_szContentRange);
        } else {
            g_HttpObj.m_szContentRange = null;
        }

        return 0;
    }

    /**
     * Registered on each TLS socket only to log the end of the handshake.
     */
    public static class xtpAdapHandshakeListener implements HandshakeCompletedListener {
        @Override
        public void handshakeCompleted(HandshakeCompletedEvent event) {
            FileLog.DEBUG.I("Handshake finished!");
        }
    }

    /**
     *    Trust manager that delegates all checks to the platform's default X509TrustManager
     *    for the given trust store.
     */
    public static class XTPTrustManager implements X509TrustManager {
        /**
         * The platform trust manager that every check is passed to.
         */
        private X509TrustManager trustManager;

        /**
         * Builds a trust manager that delegates to the platform's default X509 manager for the
         * given store.
         */
        XTPTrustManager(KeyStore localTrustStore) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                tmf.init(localTrustStore);
                trustManager = getX509TrustManager(tmf);

                // Without an X509 manager construction fails with IllegalStateException, which
                // xtpAdpOpen catches as a RuntimeException and turns into -12.
                if (trustManager == null) {
                    FileLog.DEBUG.E("X509TrustManager is null");
                    throw new IllegalStateException("X509TrustManager is null");
                }
            } catch (GeneralSecurityException e) {
                // Factory errors are wrapped in RuntimeException for the same catch in xtpAdpOpen.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            trustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Server certificate checks pass straight through, so a rejected chain throws
            // CertificateException and the TLS handshake fails.
            trustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return trustManager.getAcceptedIssuers();
        }

        /**
         * Returns the first X509TrustManager the factory offers, or null if it offers none.
         */
        private X509TrustManager getX509TrustManager(TrustManagerFactory tmf) {
            TrustManager tms[] = tmf.getTrustManagers();
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    return (X509TrustManager) tms[i];
                }
            }

            return null;
        }
    }
}
