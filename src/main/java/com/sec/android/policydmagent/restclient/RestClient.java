/*
 * Performs one blocking HTTP exchange for the REST layer: it opens a connection to the request
 * URL, sends headers and any payload, reads the status, headers and body, and wraps them in
 * ObjectResponse. Any exception yields null, and the connection is disconnected on every path.
 */
package com.sec.android.policydmagent.restclient;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policyagent.network.restclient.ObjectRequest;
import com.sec.android.policyagent.network.restclient.ObjectRequest$HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends one ObjectRequest over HttpURLConnection: POST with the payload when there is one, GET
 * otherwise, with the request's headers.
 */
public class RestClient {

    /**
     * Applies separately to connecting and to each read, so a slow but steady server can take
     * longer than 30 seconds overall.
     */
    private static final int REST_TIMEOUT = 30 * 1000;

    /**
     * @return the answer (error fields filled for a non-200 code), or null when no answer came
     */
    public ObjectResponse execute(ObjectRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(REST_TIMEOUT);
            conn.setReadTimeout(REST_TIMEOUT);
            // Any non-null payload, even an empty one, makes the request a POST.
            conn.setRequestMethod((request.getPayload() != null ? ObjectRequest$HttpMethod.POST : ObjectRequest$HttpMethod.GET).name());
            for (Object key : request.getHeaders().keySet()) {
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException, which the catch below turns into null.
                conn.setRequestProperty((String) key, (String) request.getHeaders().get(key));
            }
            if (request.getPayload() != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.getPayload().getBytes(StandardCharsets.UTF_8));
                }
            }

            // Sends the request if it has not gone yet and blocks until the status line arrives.
            int code = conn.getResponseCode();
            // header names are case-insensitive: keep them in lower case so "nonce" is found
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey().toLowerCase(Locale.US), entry.getValue());
                }
            }
            // Only 200 reads the normal stream; every other code reads the error stream, which may
            // be null and then leaves the content null.
            ObjectResponse response = new ObjectResponse(code, readContent(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream()), headers);
            if (!response.isSuccess()) {
                response.setError();
            }
            return response;
        } catch (Exception e) {
            // Any failure, such as a bad URL, timeout or I/O error, is logged and reported as
            // null, meaning no answer came.
            FileLog.DEBUG.printStackTrace(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String readContent(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream; the text is decoded only after all bytes are
            // collected, so multibyte characters split across reads stay intact.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
