package com.norrora.push;

import com.norrora.SerialApp;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.norrora.GCMIntentService;
import com.norrora.agent.XDMAgent;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XPushInterface;
import com.norrora.noti.XNOTIAdapter;
import com.sec.android.fota.common.Utils;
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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Push: an OMA-DM notification (package #0) delivered as GCM's msg extra and as SPP's broadcast reaches
 * XDMTask events 30/31 and starts a DM session; pushes the code's checks refuse are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.Online.class)
public class PushTest {

    private static final String NONCE = "push-nonce";
    /** first line of each DM session request the loopback DM server gets */
    private final BlockingQueue<String> sessions = new LinkedBlockingQueue<>();
    private ServerSocket dmServer;
    private Thread dmThread;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the DM task has finished its start-up (DM_INIT and the resume case after it) before pushes come in
        UiTests.dmStarted();
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        gsf.signatures = new Signature[] {ReflectionHelpers.getStaticField(Utils.class, "GSF_SIGNATURES")};
        shadowOf(app.getPackageManager()).installPackage(gsf);
        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
        XDBSpdAdp.xdbSetSpdDeviceRegister(1);
        // no download or session of an earlier test pending
        XDBFumoAdp.xdbSetFUMOStatus(0);
        XDBFumoAdp.xdbSetFUMOInitiatedType(0);

        dmServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        dmThread = new Thread(() -> {
            while (!dmServer.isClosed()) {
                try (Socket s = dmServer.accept()) {
                    // request line, then the WBXML body as text (its SyncHdr carries the session id)
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
                    String line = in.readLine();
                    int length = 0;
                    for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                        if (h.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(h.substring(15).trim());
                        }
                    }
                    char[] body = new char[length];
                    for (int n = 0; n < length; n += in.read(body, n, length - n)) { }
                    sessions.add(line + " " + new String(body));
                } catch (Exception e) {
                    if (dmServer.isClosed()) {
                        return;
                    }
                }
            }
        });
        dmThread.start();
        // every profile's DM server is the loopback one
        String url = "http://127.0.0.1:" + dmServer.getLocalPort() + "/dm";
        for (int i = 2; i >= 0; i--) {
            XDBProfileListAdp.xdbSetProfileIndex(i);
            XDBProfileInfo info = XDBProfileAdp.xdbGetProfileInfo();
            info.ServerUrl = info.ServerUrl_Org = url;
            info.ServerIP = info.ServerIP_Org = "127.0.0.1";
            info.ServerPort = info.ServerPort_Org = dmServer.getLocalPort();
            info.Protocol = info.Protocol_Org = "http";
            XDBProfileAdp.xdbSetProfileInfo(info);
        }
        XDBProfileAdp.xdbSetServerNonce(Base64.getEncoder().encodeToString(NONCE.getBytes(UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        dmServer.close();
        dmThread.join(5000);
        // the DM engine ends the session it started (its retries fail) before the next test
        waitFor(() -> XDMAgent.xdmAgentGetSyncMode() == 0);
    }

    @Test
    public void gcmPushStartsSessionAndRefusedPushesAreDropped() throws Exception {
        String serverId = XDBProfileAdp.xdbGetServerID();
        XDBProfileListAdp.xdbSetNotiJobId(0L);

        // refused: too short a msg, a package #0 that does not parse, a digest that is not the server's
        gcm("IPP_2013050200000000000000000|SPD");
        gcm(msg(new byte[] {1, 2, 3}));
        byte[] forged = package0(serverId, 0x1A2B, 7);
        forged[0] ^= 1;
        gcm(msg(forged));
        // the queued ones are handed to the DM task one after another
        waitFor(() -> !XNOTIAdapter.xnotiGetNotiProcessing());
        assertEquals(0L, XDBProfileListAdp.xdbGetNotiJobId());

        sessions.clear();
        gcm(msg(package0(serverId, 0x1A2B, 7)));
        waitFor(() -> XDBProfileListAdp.xdbGetNotiJobId() == 7L);
        assertEquals("SPD", XDBSpdAdp.xdbGetServiceType());
        assertSession("1A2B");
    }

    @Test
    public void sppBroadcastPushStartsSession() throws Exception {
        XDBProfileListAdp.xdbSetNotiJobId(0L);
        sessions.clear();
        app.sendBroadcast(new Intent(XPushInterface.XPUSH_SPP_APPID).putExtra("appId", XPushInterface.XPUSH_SPP_APPID)
                .putExtra("msg", msg(package0(XDBProfileAdp.xdbGetServerID(), 0x0C0D, 9))));
        waitFor(() -> XDBProfileListAdp.xdbGetNotiJobId() == 9L);
        assertSession("C0D");
    }

    /** a DM session request carrying the push's session id reaches the DM server */
    private void assertSession(String sessionId) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        String request;
        do {
            request = sessions.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertTrue("no session " + sessionId, request != null);
        } while (!request.contains(sessionId));
        assertTrue(request, request.startsWith("POST /dm HTTP/1.1 "));
    }

    private void gcm(String msg) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg);
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    /** the push text: 30-char message id, separator, service type, separator, Base64 package #0 */
    private static String msg(byte[] pkg0) {
        return "IPP_20130502000000000000000001|SPD|" + Base64.getEncoder().encodeToString(pkg0);
    }

    /**
     * OMA-DM 1.2 package #0: digest | version 1.2, ui-mode 0, initiator server | session id | server id |
     * vendor body: opmode 0 (download), 64-bit job id. digest = H(B64(H(id:pwd)):nonce:B64(H(trigger))).
     */
    private static byte[] package0(String serverId, int sessionId, long jobId) throws Exception {
        ByteArrayOutputStream trigger = new ByteArrayOutputStream();
        trigger.write(new byte[] {0x03, 0x08, 0, 0, 0, (byte) (sessionId >> 8), (byte) sessionId, (byte) serverId.length()});
        trigger.write(serverId.getBytes(UTF_8));
        for (int shift = 60; shift >= -4; shift -= 8) {
            trigger.write((int) (shift >= 0 ? jobId >>> shift : jobId << -shift) & 0xff);
        }
        byte[] body = trigger.toByteArray();
        String cred = b64md5((serverId + ":" + XDBProfileAdp.xdbGetServerPassword()).getBytes(UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(md5((cred + ":" + NONCE + ":" + b64md5(body)).getBytes(UTF_8)));
        out.write(body);
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static String b64md5(byte[] data) throws Exception {
        return Base64.getEncoder().encodeToString(md5(data));
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
