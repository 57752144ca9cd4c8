/*
 * Checks the policy-server REST client by sending handler messages 60 (register device) and 61
 * (update device) and reading what a loopback HTTP server receives. setUp waits for the DM task's
 * start-up, stores a GCM registration id, sets the policy mode to enforcing, starts an HttpServer
 * on a free loopback port and points the policy server URL property at it. The server records each
 * request and answers from answers by path. Every answer carries a fresh nonce, which the client
 * must sign its next request with. assertSigned recomputes the expected signature from the stored
 * passwords and the captured request.
 */
package com.norrora.restclient;

import com.norrora.SerialApp;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.norrora.XDMBroadcastReceiver;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.db.XDBPollingAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMMsg;
import com.sec.android.policydmagent.network.NetConnect;
import com.sun.net.httpserver.HttpServer;
import com.norrora.ui.UiTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XRCProcess states 1-3 (register device, update device, register push id) against a loopback policy
 * server, reached through the policy server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.Online.class)
public class XRCProcessTest {

    /**
     * Registration answer: the first test checks that pollingUrl, pollingFileName and the
     * statusReportInfo period (7) were stored in the polling settings from this document.
     */
    private static final String CONFIG = "<config><pollingInfo><pollingUrl>http://127.0.0.1:9/poll/</pollingUrl>"
            + "<pollingOrgUrl>http://127.0.0.1:9/org/</pollingOrgUrl><pollingFileName>version.xml</pollingFileName></pollingInfo>"
            + "<statusReportInfo><period>7</period><time>2</time><range>3</range></statusReportInfo></config>";

    /** method, path, Authorization, body of each request */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Maps a path to {status code, body}. Paths not in the map get 200 with "<result/>". It is
     * concurrent because the server thread reads it while the test thread writes it.
     */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // let the DM task finish its start-up (DM_INIT and the resume case after it) first
        UiTests.dmStarted();
        // GCM push ids: the services framework is there and the app already holds an id
        SerialApp.gsf(app);
        // commit() writes synchronously, so the id is in place before registration reads it.
        // "gcm-id-1" is the regId later expected in the registerPushInfo body.
        app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "gcm-id-1").commit();
        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");

        // Port 0 lets the system pick a free port, read back at the last line of setUp. Backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is read fully before the answer is sent. Entries land in the order requests
            // arrive, which the index-based asserts rely on.
            requests.add(new String[] {ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Authorization"),
                    new String(ex.getRequestBody().readAllBytes(), UTF_8)});
            String[] answer = answers.getOrDefault(path, new String[] {"200", "<result/>"});
            byte[] body = answer[1].getBytes(UTF_8);
            // The count includes this request, so the first answer carries Base64 of "n1", the
            // second "n2", and so on.
            ex.getResponseHeaders().add("nonce", Base64.getEncoder().encodeToString(("n" + requests.size()).getBytes(UTF_8)));
            ex.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The property is cleared in tearDown so a later test does not reach the stopped server.
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(NetConnect.SPD_SERVER_URL_PROPERTY);
    }

    @Test
    public void deviceAndPushIdAreRegisteredThenDeviceUpdated() throws Exception {
        answers.put("/api/registerDeviceInfo", new String[] {"200", CONFIG});

        // Code 60 runs registration. The wait needs both the register flag and a stored push id,
        // so it ends only after the push id step.
        XDMMsg.xdmSendRCMessage(60, null, null);
        waitFor(() -> XDBSpdAdp.xdbGetSpdDeviceRegister() == 1 && !XDBSpdAdp.xdbGetSpdPushRegId().isEmpty());

        // Exactly two: device registration, then push id registration. No update has been sent
        // yet.
        assertEquals(2, requests.size());
        String[] device = requests.get(0);
        assertEquals("POST /api/registerDeviceInfo", device[0] + " " + device[1]);
        assertTrue(device[3], device[3].contains("<deviceInfo>") && device[3].contains("<pushType>gcm</pushType>"));
        // null: the expected signature has no nonce part, because no answer has arrived yet.
        assertSigned(device, null);
        String[] push = requests.get(1);
        assertEquals("POST /api/registerPushInfo", push[0] + " " + push[1]);
        assertTrue(push[3], push[3].contains("<pushInfo><pushType>gcm</pushType><regId>gcm-id-1</regId></pushInfo>"));
        // signed with the nonce of the registration answer
        assertSigned(push, "n1");
        assertEquals(1, XDBSpdAdp.xdbGetSpdDeviceCreate());
        assertEquals("http://127.0.0.1:9/poll/", XDBPollingAdp.xdbGetPollingVersionUrl());
        assertEquals("version.xml", XDBPollingAdp.xdbGetPollingVersionFile());
        assertEquals(7, XDBPollingAdp.xdbGetPollingReportPeriod());

        // Code 61 sends the update. The third request must be signed with "n2", the nonce of the
        // push registration answer.
        XDMMsg.xdmSendRCMessage(61, null, null);
        waitFor(() -> requests.size() == 3);
        assertEquals("PUT /api/updateDeviceInfo", requests.get(2)[0] + " " + requests.get(2)[1]);
        assertSigned(requests.get(2), "n2");
    }

    @Test
    public void refusedRegistrationIsRetriedWhenAskedAndLeavesTheDeviceUnregistered() throws Exception {
        // A 400 answer whose error says retry Y.
        answers.put("/api/registerDeviceInfo", new String[] {"400",
                "<error><code>3001</code><message>busy</message><retry>Y</retry></error>"});

        XDMMsg.xdmSendRCMessage(60, null, null);
        // retry "Y": the request is re-posted twice, then the state finishes
        waitFor(() -> requests.size() == 3 && !XDMBroadcastReceiver.getStartDeviceRegister());
        // Half a second more with the count unchanged shows that no fourth post follows the two
        // retries.
        Thread.sleep(500);
        assertEquals(3, requests.size());
        assertEquals(0, XDBSpdAdp.xdbGetSpdDeviceCreate());

        requests.clear();
        // With retry N the request is posted once, and the device stays unregistered.
        answers.put("/api/registerDeviceInfo", new String[] {"500",
                "<error><code>5000</code><message>down</message><retry>N</retry></error>"});
        XDMMsg.xdmSendRCMessage(60, null, null);
        waitFor(() -> requests.size() == 1 && !XDMBroadcastReceiver.getStartDeviceRegister());
        Thread.sleep(500);
        assertEquals(1, requests.size());
        assertFalse(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1);
    }

    /** signature = B64(MD5(B64(MD5(serverId:serverPw:deviceId:devicePw))[:nonce]:B64(MD5(path:body)))) */
    private static void assertSigned(String[] request, String nonce) throws Exception {
        // Takes server_id, device_id and signature from the Authorization header, in that order.
        // find() allows any scheme text before them.
        Matcher m = Pattern.compile("server_id=\"([^\"]*)\",device_id=\"([^\"]*)\",signature=\"([^\"]*)\"").matcher(request[2]);
        assertTrue(request[2], m.find());
        assertEquals(XDMDevinfAdapter.xdmDevAdpGetFullDeviceID(), m.group(2));
        // The server id comes from the header but both passwords come from the profile DB. The
        // device id has already been checked against the full device id.
        String cred1 = b64md5(m.group(1) + ":" + XDBProfileAdp.xdbGetServerPassword() + ":" + m.group(2) + ":"
                + XDBProfileAdp.xdbGetClientPassword());
        // Hashes the request path and raw body, e.g. "/api/registerPushInfo:<pushInfo>…".
        String cred2 = b64md5(request[1] + ":" + request[3]);
        // With nonce "n1" the hashed text is cred1 + ":n1:" + cred2; with null it is cred1 + ":" +
        // cred2.
        assertEquals(b64md5(cred1 + (nonce == null ? "" : ":" + nonce) + ":" + cred2), m.group(3));
    }

    private static String b64md5(String s) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
    }

    /**
     * Polls every 20 ms for up to 30 s. Each round idles the paused main looper so work posted
     * there can run. On timeout the message reports how many requests arrived.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; requests " + requests.size(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
