/*
 * Constants for the HTTP transport used by the DM and download sessions. Lowercase header prefixes
 * ending in ':' suit matching received header lines, and mixed-case names without ':' suit
 * building requests. The file also holds methods, connection and SSL tunnel states, timeouts,
 * retry limits, return codes and network type names.
 */
package com.norrora.interfaces;

public interface XTPInterface {
    //===================================================================================================
    // Define
    //===================================================================================================
    // TODO: Constant Internet Socket  for Internet Stack
    // TODO: String Socket Type for Internet Stack
    String XTP_CONNECTION_STRING = "connection:";
    String XTP_CONTENT_XDM_TYPE_STRING = "content-type:";
    String XTP_CONTENT_LEN_STRING = "content-length:";
    String XTP_CONTENT_RANGE_STRING = "content-range:";
    String XTP_TRANSFER_ENCODING_STRING = "transfer-encoding:";
    String XTP_HOST_STRING = "host:";
    String XTP_X_SYNCML_HMAC_STRING = "x-syncml-hmac:";

    /**
     * A cookie is recognised by the "set-cookie:" prefix and then by the jsessionid name inside
     * it.
     */
    String XTP_COOKIE = "set-cookie:";
    String XTP_COOKIE_JSESSIONID = "jsessionid";

    // TODO: Constant int value Socket for HTTP Internet Statck

    int XTP_NOT_CHUNKED =  0;
    int XTP_CHUNKED =  1;
    /**
     * Under HTTP/1.1 this sequence ends each header line, and two in a row end the header block.
     */
    String XTP_CRLF_STRING = "\r\n";

    // TODO: Constant long Int Value Socket for HTTP NetWork Internet
    long XTP_UNDEFINED_CONTENT_LENGTH =  0x7FFFFFFF;

    String XTP_HTTP_VERSION                   = "HTTP/1.1";
    String XTP_HTTP_METHOD_CONNECT            = "CONNECT";
    String XTP_HTTP_METHOD_GET                = "GET";
    String XTP_HTTP_METHOD_POST               = "POST";
    String XTP_HTTP_METHOD_PUT                = "PUT";
    String XTP_HTTP_METHOD_DELETE             = "DELETE";

    String XTP_HTTP_HOST                      = "Host";
    String XTP_HTTP_USER_AGENT                = "User-Agent";
    String XTP_HTTP_CACHE_CONTROL             = "Cache-Control";
    /**
     * This value tells caches not to store the response or share it.
     */
    String XTP_HTTP_CACHE_CONTROL_MODE        = "no-store, private";
    String XTP_HTTP_CONNECTION                = "Connection";
    String XTP_HTTP_RANGE                     = "Range";
    String XTP_HTTP_DM_USER_AGENT             = "SyncML_DM Client";
    String XTP_HTTP_ACCEPT_ENCODING           = "Accept-Encoding";
    String XTP_HTTP_ACCEPT_CHARSET            = "Accept-Charset";
    String XTP_HTTP_ACCEPT_LANGUAGE           = "Accept-Language";

    String XTP_HTTP_ACCEPT                    = "Accept";
    String XTP_HTTP_HEADER_DM_ACCEPT          = "application/vnd.syncml.dm+wbxml";
    String XTP_HTTP_HEADER_DL_ACCEPT          = "application/zip";

    String XTP_HTTP_CONTENT_TYPE              = "Content-Type";
    String XTP_HTTP_HEADER_DL_CONTENT_TYPE    = "";
    /**
     * This value is "set-cookie:" followed by a space and "jsessionid=", so the session value
     * starts right after it.
     */
    String XTP_HTTP_SET_COOKIE                = "set-cookie: jsessionid=";
    String XTP_HTTP_COOKIE                    = "Cookie";
    String XTP_HTTP_COOKIE_JSESSIONID         = "jsessionid";
    String XTP_HTTP_CONTENT_LENGTH            = "Content-Length";
    String XTP_HTTP_TRANSFER_ENCODING_STRING  = "Transfer-Encoding";
    /**
     * Content-Length appears here a second time, the same value as XTP_HTTP_CONTENT_LENGTH. Host,
     * the HMAC header and Content-Type are duplicated below in the same way.
     */
    String XTP_HTTP_CONTENT_LEN_STRING        = "Content-Length";
    String XTP_HTTP_CONTENT_RANGE_STRING      = "Content-Range";

    String XTP_HTTP_HOST_STRING               = "Host";
    String XTP_HTTP_X_SYNCML_HMAC             = "x-syncml-hmac";
    String XTP_HTTP_X_SYNCML_HMAC_STRING      = "x-syncml-hmac";
    String XTP_HTTP_CONTENT_XDM_TYPE_STRING   = "Content-Type";
    String XTP_HTTP_NETWORK_BEARER            = "X-Sec-Download-Network-Bearer"; // cellular, wifi,
    String XTP_HTTP_CONNECTION_STRING         = "Connection";
    String XTP_HTTP_AUTHORIZATION             = "Authorization";
    String XTP_HTTP_KEEPALIVE                 = "Keep-Alive";
    String XTP_HTTP_CLOSE                     = "Close";
    String XTP_HTTP_LANGUAGE                  = "en";

    String XTP_HTTP_MIME_XML                  = "application/xml";
    String XTP_HTTP_MIME_DM_WBXML             = "application/vnd.syncml.dm+wbxml";


    //TODO Define for HTTP
    int XTP_TYPE_NONE =  0;
    int XTP_TYPE_HTTPS =  1;
    int XTP_TYPE_HTTP =  2;
    int XTP_TYPE_WAP =  3;

    int XTP_HTTP_CONNECTION_NONE =  0;
    int XTP_HTTP_CONNECTION_CLOSE =  1;
    int XTP_HTTP_CONNECTION_KEEP_ALIVE =  2;

    /**
     * The tunnel states and tunnel modes are separate value sets that both start at 0, so a state
     * value must not be stored where a mode value is expected.
     */
    int XTP_SSL_TUNNEL_NONE =  0;
    int XTP_SSL_TUNNEL_NOT_CONNECTED =  1;
    int XTP_SSL_TUNNEL_CONNECTING =  2;
    int XTP_SSL_TUNNEL_CONNECTED =  3;
    int XTP_SSL_TUNNEL_CLOSED =  4;

    int XTP_SSL_TUNNEL_MODE_NONE =  0;
    int XTP_SSL_TUNNEL_MODE_NOT_USED =  1;
    int XTP_SSL_TUNNEL_MODE_DEACTIVE =  2;
    int XTP_SSL_TUNNEL_MODE_ACTIVE =  3;

    /**
     * Each timeout is 60000 ms, 60 seconds, which is 60 ticks of the 1000 ms timer interval.
     */
    int XTP_CONNECT_TIME_OUT =  60000;
    int XTP_RECEIVE_TIME_OUT =  60000;
    int XTP_SEND_TIME_OUT =  60000;
    int XTP_TIMER_INTERVAL =  1000;

    /**
     * Download allows up to 5 retries in all and 1 retry after a failure.
     */
    int XTP_DL_RETRY_COUNT_MAX =  5;
    int XTP_DL_RETRY_FAIL_COUNT_MAX =  1;

    /**
     * Success is 0 and every failure is negative. The general codes run -11 to -15 and the
     * download codes run -16 to -23, though they are not declared in numeric order.
     */
    int XTP_RET_CONTENT_TYPE_FAIL =  -20;

    // Download Error
    int XTP_RET_DL_FORBIDDEN =  -21;
    int XTP_RET_DL_REDIRECT = -22;
    int XTP_RET_DL_SERVICE_UNAVAILABLE =  -23;
    int XTP_RET_DL_HTTP_RES_SIZE_ERROR =  -16;
    int XTP_RET_DOWNLOAD_URL_READ_FAIL =  -17;
    int XTP_RET_FILE_ERROR =  -19;
    int XTP_RET_MEMROY_ERROR =  -18;

    int XTP_RETRY_COUNT_NONE =  0;
    int XTP_RETRY_COUNT_MAX =  3;

    int XTP_RET_OK =  0;
    int XTP_RET_INIT_FAIL =  -11;
    int XTP_RET_CONNECTION_FAIL =  -12;
    int XTP_RET_SEND_FAIL =  -13;
    int XTP_RET_RECEIVE_FAIL =  -14;
    int XTP_RET_HTTP_RES_FAIL =  -15;

    /**
     * These are lowercase scheme names, for comparing against the start of a URL.
     */
    String XTP_NETWORK_TYPE_HTTP   = "http";
    String XTP_NETWORK_TYPE_HTTPS   = "https";
    String XTP_NETWORK_TYPE_WAP     = "wap";
}
