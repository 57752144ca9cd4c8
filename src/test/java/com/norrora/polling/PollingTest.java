/*
 * Runs the polling flow end to end under Robolectric against a loopback HttpServer. setUp points
 * all three profiles and the polling info at that server, and each test starts work by sending a
 * broadcast. The handler records every request, serves versionFile for version.xml paths and
 * "<result/>" for other paths, and answers /dm with 503. waitFor pumps the main looper until the
 * expected request shows up in the log. tearDown waits for sync mode 0 before stopping the server.
 */
package com.norrora.polling;

import com.norrora.SerialApp;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.agent.XDMAgent;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBPollingAdp;
import com.norrora.db.XDBPollingInfo;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSpdAdp;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Polling: the POLLING_TIME alarm fetches <pollingUrl><model>/<salesCode>/version.xml and a newer policy
 * starts a DM session; a malformed file is refused; POLLING_REPORTTIME sends the device update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.Online.class)
public class PollingTest {

    /** method and path of each request the loopback servers get */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile String versionFile;
    private HttpServer server;
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UiTests.dmStarted();

        // Port 0 lets the system pick a free port, which is then read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            boolean dm = path.equals("/dm");
            // a DM session: which service and initiator it runs for; this DM server ends it at once
            requests.add(ex.getRequestMethod() + " " + path
                    + (dm ? " " + XDBSpdAdp.xdbGetServiceType() + " " + XDBFumoAdp.xdbGetFUMOInitiatedType() : ""));
            ex.getRequestBody().readAllBytes();
            boolean version = path.endsWith("/version.xml");
            // The 503 makes every DM session fail at its first exchange.
            int status = dm ? 503 : 200;
            byte[] body = (version ? versionFile : "<result/>").getBytes(UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The SPD server URL also points at the loopback server, so requests such as PUT
        // /api/updateDeviceInfo are logged here too.
        System.setProperty(NetConnect.SPD_SERVER_URL_PROPERTY, base);

        // Stored device state is set to fixed values before any broadcast, so each test starts
        // from the same database contents.
        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
        XDBSpdAdp.xdbSetSpdDeviceCreate(1);
        XDBSpdAdp.xdbSetSpdDeviceRegister(1);
        XDBSpdAdp.xdbSetSpdEulaTime(1L);
        XDB.xdbSetAutoUpdateFlag(true);
        XDBFumoAdp.xdbSetFUMOStatus(0);
        // The loop runs from 2 down to 0, which leaves profile 0 selected afterwards. Each
        // profile's URL, IP, port and protocol, current and _Org alike, point at the loopback /dm.
        for (int i = 2; i >= 0; i--) {
            XDBProfileListAdp.xdbSetProfileIndex(i);
            XDBProfileInfo info = XDBProfileAdp.xdbGetProfileInfo();
            info.ServerUrl = info.ServerUrl_Org = base + "/dm";
            info.ServerIP = info.ServerIP_Org = "127.0.0.1";
            info.ServerPort = info.ServerPort_Org = server.getAddress().getPort();
            info.Protocol = info.Protocol_Org = "http";
            XDBProfileAdp.xdbSetProfileInfo(info);
        }
        // polling is due
        XDBPollingInfo polling = XDBPollingAdp.xdbGetPollingInfo();
        polling.m_szVersionUrl = base + "/poll/";
        polling.m_szFileName = "version.xml";
        // A next polling time of 1 ms lies in the past; the tests later check that it was moved
        // past the current time.
        polling.m_nextpollingtime = 1L;
        XDBPollingAdp.xdbSetPollingInfo(polling);
    }

    @After
    public void tearDown() throws Exception {
        // Waits until the agent leaves sync mode, so no session is still talking to the server
        // when it stops.
        waitFor(() -> XDMAgent.xdmAgentGetSyncMode() == 0);
        server.stop(0);
        // Cleared so that later tests do not inherit this test's server URL.
        System.clearProperty(NetConnect.SPD_SERVER_URL_PROPERTY);
    }

    @Test
    public void pollingFetchesVersionFileAndNewerPolicyStartsSession() throws Exception {
        String os = XDMTargetAdapter.xdmGetTargetOSVersion();
        versionFile = "<versionInfo><url>" + base + "/next/</url><orgUrl>" + base + "/org/</orgUrl><fileName>version.xml</fileName>"
                + "<policy><model>robolectric</model><version policyVer=\"SEPF_robolectric_" + os + "_0001\" androidVer=\"" + os + "\"/></policy>"
                + "<polling><periodUnit>day</periodUnit><period>2</period><time>3</time><range>4</range></polling>"
                + "<statusReport><period>5</period><time>6</time><range>7</range></statusReport></versionInfo>";

        app.sendBroadcast(new Intent("com.norrora.intent.action.POLLING_TIME"));
        // the newer policy: a polling-initiated session for the SPD service
        waitFor(() -> requests.contains("POST /dm SPD 2"));

        assertTrue(requests.toString(), requests.contains(versionGet()));
        // The url in the file becomes the next version URL.
        assertEquals(base + "/next/", XDBPollingAdp.xdbGetPollingVersionUrl());
        assertEquals(2, XDBPollingAdp.xdbGetPollingPeriod());
        assertEquals(5, XDBPollingAdp.xdbGetPollingReportPeriod());
        assertTrue(XDBPollingAdp.xdbGetPollingNextTime() > System.currentTimeMillis());
    }

    @Test
    public void malformedVersionFileIsRefusedAndReportTimeSendsDeviceUpdate() throws Exception {
        // The XML is cut off before its closing tags.
        versionFile = "<versionInfo><url>" + base + "/next/</url><fileName>version.xml";

        app.sendBroadcast(new Intent("com.norrora.intent.action.POLLING_TIME"));
        waitFor(() -> requests.contains(versionGet()));
        // The pause gives any follow-up requests time to arrive before the test checks that none
        // did.
        Thread.sleep(1000);
        // no session (nor anything else) follows
        assertEquals(List.of(versionGet()), requests.stream().filter(r -> !r.startsWith("POST /dm ")).collect(Collectors.toList()));
        assertTrue(XDBPollingAdp.xdbGetPollingNextTime() > System.currentTimeMillis());
        // The refused file leaves the stored version URL and the service type unchanged.
        assertEquals(base + "/poll/", XDBPollingAdp.xdbGetPollingVersionUrl());
        assertEquals("", XDBSpdAdp.xdbGetServiceType());

        app.sendBroadcast(new Intent("com.norrora.intent.action.POLLING_REPORTTIME"));
        waitFor(() -> requests.contains("PUT /api/updateDeviceInfo"));
    }

    @Test
    public void versionFileWithoutPollingSectionsIsSavedWithTheStoredPeriods() throws Exception {
        // the first response: no status report time stored yet
        XDBPollingInfo polling = XDBPollingAdp.xdbGetPollingInfo();
        polling.m_nextreporttime = 0;
        XDBPollingAdp.xdbSetPollingInfo(polling);
        int period = polling.nPeriod;
        versionFile = "<versionInfo><url>" + base + "/next/</url><orgUrl>" + base + "/org/</orgUrl><fileName>version.xml</fileName></versionInfo>";

        app.sendBroadcast(new Intent("com.norrora.intent.action.POLLING_TIME"));
        waitFor(() -> requests.contains(versionGet()));
        Thread.sleep(1000);

        assertEquals(base + "/next/", XDBPollingAdp.xdbGetPollingVersionUrl());
        // The file has no polling section, so the stored period is kept.
        assertEquals(period, XDBPollingAdp.xdbGetPollingPeriod());
        assertTrue(XDBPollingAdp.xdbGetPollingNextTime() > System.currentTimeMillis());
        assertTrue(XDBPollingAdp.xdbGetPollingStatusReportTime() > System.currentTimeMillis());
    }

    /** the version file request: <pollingUrl><model>/<salesCode>/<fileName> */
    private static String versionGet() {
        // The path places the model and the custom code between the polling URL and the file name.
        return "GET /poll/" + XDMTargetAdapter.xdmGetTargetModel() + "/" + XDMTargetAdapter.xdmGetTargetCustomCode() + "/version.xml";
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // The wait gives up after 30 s and fails with the requests logged so far.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; requests " + requests, System.currentTimeMillis() < end);
            // Idling the main looper runs queued broadcasts and handler messages that Robolectric
            // would otherwise hold back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
