/*
 * Runs device registration against an HTTP server on loopback that records every request and
 * answers with status codes the tests set. setUp starts the server, points NetConnect at it
 * through a system property and installs the Google services framework package so the GCM push
 * step runs; tearDown stops the server and clears the property. runRegistration sends the
 * registration broadcast, then runs the started service on a worker thread while the test thread
 * pumps the main looper and delivers GCM intents. The tests check the states passed, the requests
 * that reach the server, their Authorization signatures and the errors NetConnect reports.
 */
package com.sec.android.policydmagent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gcm.GCMRegistrar;
import com.norrora.GCMIntentService;
import com.norrora.SerialApp;
import com.norrora.adapter.XDMDevinfAdapter;
import com.sec.android.policydmagent.network.NetAction;
import com.sec.android.policydmagent.network.NetActionRegisterPush;
import com.sec.android.policydmagent.network.NetConnect;
import com.sec.android.policydmagent.network.NetError;
import com.sec.android.policydmagent.registration.RegistrationIntentService;
import com.sec.android.policydmagent.registration.state.State;
import com.sec.android.policydmagent.registration.state.context.StateContext;
import com.sec.android.policydmagent.registration.state.context.StateContextFactory;
import com.sec.android.policyagent.network.restclient.ObjectRequest;
import com.sec.android.policydmagent.restclient.sec.SPDHeader;
import com.sec.android.policydmagent.restclient.sec.SPDRestClient;
import com.sun.net.httpserver.HttpServer;
import com.norrora.ui.UiTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device registration (policydmagent) against a loopback policy server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class RegistrationTest {
    /**
     * The server answers DEVICE_PATH with deviceStatus and every other /api/ path with pushStatus.
     */
    private static final String DEVICE_PATH = "/api/registerDeviceInfo";
    private static final String PUSH_PATH = "/api/registerPushInfo";

    /** one request seen by the server: path, Authorization, User-Agent, body */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server's handler thread reads these while the test thread changes them
     * between runs.
     */
    private volatile int deviceStatus = 200;
    private volatile int pushStatus = 200;
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // let the DM task finish its start-up (database init) first
        UiTests.dmStarted();
        // Port 0 makes the system choose a free port, which is read back below to build the server
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each entry is {path, Authorization, User-Agent, body}; spdRequests and assertSigned
            // index into it in this order.
            requests.add(new String[] {path, exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("User-Agent"), new String(exchange.getRequestBody().readAllBytes(), UTF_8)});
            int status = DEVICE_PATH.equals(path) ? deviceStatus : pushStatus;
            byte[] answer = (status == 200 ? "<result/>" : "<error><code>5000</code><message>refused</message><retry>N</retry></error>").getBytes(UTF_8);
            // The nonce is Base64 of "n" plus the count of requests recorded so far, so the first
            // answer carries Base64("n1"), which the push request must be signed with.
            exchange.getResponseHeaders().add("nonce", java.util.Base64.getEncoder().encodeToString(("n" + requests.size()).getBytes(UTF_8)));
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        // the GCM push step runs only with the Google services framework package installed
        SerialApp.gsf(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(NetConnect.SPD_SERVER_URL_PROPERTY);
    }

    @Test
    public void registerBroadcastRegistersDeviceAndGcmPushId() throws Exception {
        // Full success path: the device step, then the push step, then FINISH.
        assertEquals(List.of(State.START, State.REGISTER_DEVICE, State.REGISTER_DEVICE_SUCCESS, State.SEND_DEVICE_INIT,
                State.REGISTER_PUSH, State.REGISTER_PUSH_SUCCESS, State.FINISH), runRegistration(true));
        List<String[]> spd = spdRequests();
        // Only the device and the push call come from the registration client.
        assertEquals(2, spd.size());
        assertEquals(DEVICE_PATH, spd.get(0)[0]);
        assertTrue(spd.get(0)[3].contains("<deviceInfo>"));
        assertTrue(spd.get(0)[3].contains("<name>SPD</name>") && spd.get(0)[3].contains("<name>AASA</name>"));
        // the device request has no stored nonce yet; the push request is signed with the nonce of the first answer
        assertSigned(spd.get(0), DEVICE_PATH, null);
        assertSigned(spd.get(1), PUSH_PATH, "n1");

        String regId = GCMRegistrar.getRegistrationId(app);
        // getRegistrationId gives "" when nothing is stored, so a non-empty id shows that the GCM
        // step stored one.
        assertFalse(regId.isEmpty());
        assertTrue(spd.get(1)[3].contains("<pushType>gcm</pushType><regId>" + regId + "</regId>"));
    }

    @Test
    public void refusedDeviceRegistrationEndsInFailState() throws Exception {
        deviceStatus = 500;
        // With the device call refused, the machine goes from REGISTER_DEVICE_FAIL straight to
        // FINISH and never sends the push request.
        assertEquals(List.of(State.START, State.REGISTER_DEVICE, State.REGISTER_DEVICE_FAIL, State.FINISH), runRegistration(true));
        assertEquals(1, spdRequests().size());

        deviceStatus = 200;
        pushStatus = 403;
        List<State> states = runRegistration(true);
        // The state just before FINISH must be the push failure.
        assertEquals(State.REGISTER_PUSH_FAIL, states.get(states.size() - 2));
        // Three requests so far: the refused device call of the first run, then this run's device
        // and push calls.
        assertEquals(3, spdRequests().size());

        // the service itself runs the same machine
        pushStatus = 200;
        runRegistration(false);
        // This third run records no states, so the request log is checked instead: indexes 3 and 4
        // are its device and push calls.
        assertEquals(PUSH_PATH, spdRequests().get(4)[0]);
    }

    @Test
    public void netConnectAnswersEveryPathWithAnErrorOnFailure() throws Exception {
        pushStatus = 401;
        // For an HTTP failure the error state is the response status itself.
        assertEquals(401, request(new NetActionRegisterPush(app, "id1", null, "SPD")).getErrorState());

        pushStatus = 200;
        // On success the receiver gets a null error, so request returns null.
        assertEquals(null, request(new NetActionRegisterPush(app, "id1", null, "SPD")));

        // the request throws before it is sent
        assertEquals(NetError.UNKNOWN, request(new NetAction() {
            @Override
            public String getPath() {
                return PUSH_PATH;
            }

            @Override
            public String getBody() {
                throw new IllegalStateException("no body");
            }
        }).getErrorState());

        server.stop(0);
        // A refused connection is reported as NETWORK_DISCONNECTED, the same as having no network.
        assertEquals(NetError.NETWORK_DISCONNECTED, request(new NetActionRegisterPush(app, "id1", null, "SPD")).getErrorState());
        // no answer is no success for the client either
        assertFalse(new SPDRestClient(app, "id", "dev").run(new ObjectRequest(System.getProperty(NetConnect.SPD_SERVER_URL_PROPERTY) + PUSH_PATH, null, ""), null).isSuccess());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetError.NETWORK_DISCONNECTED, request(new NetActionRegisterPush(app, "id1", null, "SPD")).getErrorState());
        // Only the 401 and the 200 push calls reached the server; the throwing body, the stopped
        // server and the missing network all fail before any request arrives.
        assertEquals(2, requests.size());
    }

    /**
     * Sends the register command's broadcast and runs the service it starts: its own onHandleIntent,
     * or, to see the states passed, the same state machine stepped here.
     */
    private List<State> runRegistration(boolean stepStates) throws Exception {
        app.sendBroadcast(new Intent("com.norrora.intent.action.DEVICE_REGISTRATION"));
        // Runs the queued broadcast on the main looper so its receiver has started the service
        // before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStartedService(RegistrationIntentService.class);
        assertNotNull("RegistrationIntentService not started", started);
        // The service type travels in nested bundles uploadMO, NorroRa, CFailLogUpload and must be
        // SPD+AASA, the same value the Authorization header names.
        assertEquals("SPD+AASA", started.getBundleExtra("uploadMO").getBundle("NorroRa").getBundle("CFailLogUpload").getString("ServiceType"));

        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get();
        // the service blocks its worker thread while the GCM answer comes through the main thread
        List<State> states = new CopyOnWriteArrayList<>();
        // With stepStates the worker builds a StateContext from the started intent and steps it
        // itself; otherwise it calls the service's onHandleIntent by reflection.
        Thread worker = new Thread(stepStates ? () -> {
            StateContext stateContext = StateContextFactory.newStateContext(app, started);
            // List.add always returns true, so the condition only records each state before it
            // runs; FINISH is recorded but never run.
            while (states.add(stateContext.getState()) && stateContext.getState() != State.FINISH) {
                stateContext.run();
            }
        } : () -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, started)));
        worker.start();
        // The worker gets at most 20 seconds before the assertion below fails the test.
        long deadline = System.currentTimeMillis() + 20000;
        while (worker.isAlive() && System.currentTimeMillis() < deadline) {
            // Each pass drains the main looper and hands any started GCMIntentService intent to a
            // fresh service, which delivers the registration id the worker is waiting for.
            shadowOf(Looper.getMainLooper()).idle();
            Intent gcm = nextStartedService(GCMIntentService.class);
            if (gcm != null) {
                Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
            }
            // join(20) waits at most 20 ms, so the loop keeps pumping the main looper while the
            // worker runs.
            worker.join(20);
        }
        assertFalse("registration did not finish", worker.isAlive());
        return states;
    }

    private Intent nextStartedService(Class<?> cls) {
        Intent intent;
        // Pops started-service intents until one targets cls; intents for other classes are
        // consumed, so a later call cannot see them, and an empty queue gives null.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** requests of the registration flow (User-Agent "<manufacturer> <model> SPD-Client") */
    private List<String[]> spdRequests() {
        List<String[]> spd = new ArrayList<>();
        for (String[] r : requests) {
            // Requests with no User-Agent or with another client's User-Agent are skipped.
            if (r[2] != null && r[2].endsWith(" SPD-Client")) {
                spd.add(r);
            }
        }
        return spd;
    }

    private void assertSigned(String[] request, String path, String nonce) throws Exception {
        assertEquals(path, request[0]);
        String deviceId = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        // The pre-credentials use the server id the client is expected to send and the device's
        // full id.
        String pre = SPDHeader.instance.generatePreCredentials("SERVER_ID_PLACEHOLDER", deviceId);
        String post = md5(path + ":" + request[3]);
        // signature = md5(pre:nonce:md5(path:body)); with no stored nonce the ":nonce" part is
        // left out, as in the device request.
        String signature = md5(pre + (nonce == null ? "" : ":" + nonce) + ":" + post);
        assertEquals("auth_identifier=\"SPD-AUTH\",service_type=\"SPD+AASA\",server_id=\"SERVER_ID_PLACEHOLDER\",device_id=\""
                + deviceId + "\",signature=\"" + signature + "\"", request[1]);
    }

    private static String md5(String s) throws Exception {
        // Base64 of the raw MD5 digest; NO_WRAP keeps a trailing newline out of the string
        // compared with the header.
        return Base64.encodeToString(java.security.MessageDigest.getInstance("MD5").digest(s.getBytes()), Base64.NO_WRAP);
    }

    private NetError request(NetAction action) {
        // The NetError(-1) placeholder lets the check tell a receiver that never ran from one that
        // reported null (success) or a real error; the array lets the lambda write the result.
        NetError[] error = {new NetError(-1)};
        action.setNetReceiver((result, e) -> error[0] = e);
        // The receiver is expected to run before onRequest returns, which the assertion below
        // checks.
        new NetConnect().onRequest(app, action);
        assertTrue("receiver not called", error[0] == null || error[0].getErrorState() != -1);
        return error[0];
    }
}
