/*
 * Runs a full policy download against a local HttpServer. setUp registers free space for the data
 * directory, sets enforcing mode and waits for DM start-up. The server breaks off the first
 * package transfer halfway and serves the rest for a Range request; a result endpoint queues every
 * report it receives. downloadNamed writes the FUMO record and sends message 10 to start the DM
 * task; waitForReport polls the report queue while running the main looper. policyPackage builds
 * the zip the applier checks, so tests vary the key, signature and hash-method lines to get
 * accepted or refused packages, and tearDown deletes the package and applied files.
 */
package com.norrora.dlagent;

import com.norrora.SerialApp;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDLInterface;
import com.norrora.spd.XSPDAgent;
import com.sun.net.httpserver.HttpServer;
import com.norrora.ui.UiTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Policy download as the DM engine leaves it (FUMO record with package URL, size and MD5, status 10): the
 * package downloads through XFOTADlAgentHandler, resumes after a break, is verified and applied by
 * XSPDAdapter, and XRCProcess posts the result report; packages signed otherwise are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.Online.class)
public class PolicyDownloadTest {

    /** where the code keeps the package and copies an applied policy (relative to the device's root, the working directory) */
    private static final File PACKAGE = new File("data/data/com.norrora/SE_policy_file.zip");
    /**
     * Directory the applied policy files are copied to; tearDown removes them so tests do not see
     * each other's output.
     */
    private static final File SPOTA = new File("data/security/spota");
    private static final String[] POLICY_FILES = {"sepolicy", "seapp_contexts", "property_contexts", "file_contexts",
            "mac_permissions.xml"};

    /**
     * Server threads append while the test thread reads, hence a concurrent list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Hands report bodies from the server thread to waitForReport.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private byte[] pkg;

    @Before
    public void setUp() throws Exception {
        // Reports 100000 total, free and available blocks for the data path, so the free-space
        // check before download passes.
        ShadowStatFs.registerStats(XDMTargetAdapter.DATA_DIR_PATH, 100000, 100000, 100000);
        XDBSpdAdp.xdbSetSpdPolicyMode("enforcing");
        // let the DM task finish its start-up (DM_INIT) first
        UiTests.dmStarted();

        // Port 0 lets the system pick a free port; downloadNamed reads it back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/SE_policy_file.zip", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into "null", which the test expects for the
            // first request.
            ranges.add(String.valueOf(range));
            try {
                if (range == null) {
                    // the first transfer breaks off halfway
                    ex.sendResponseHeaders(200, pkg.length);
                    ex.getResponseBody().write(pkg, 0, pkg.length / 2);
                    ex.getResponseBody().flush();
                } else {
                    // "bytes=1234-" yields 1234, the offset the client already holds.
                    int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
                    // For a 2468-byte package resumed at 1234 this sends "bytes 1234-2467/2468"
                    // with a 206 and a body of 1234 bytes.
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (pkg.length - 1) + "/" + pkg.length);
                    ex.sendResponseHeaders(206, pkg.length - from);
                    ex.getResponseBody().write(pkg, from, pkg.length - from);
                }
            } finally {
                try {
                    // Closing after a body shorter than declared can throw; that is expected here
                    // and ignored.
                    ex.close();
                } catch (RuntimeException ignored) {
                    // a short body ends the connection
                }
            }
        });
        server.createContext("/api/result", ex -> {
            reports.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            byte[] answer = "<result/>".getBytes(UTF_8);
            // The nonce header holds the base64 of "n1".
            ex.getResponseHeaders().add("nonce", Base64.getEncoder().encodeToString("n1".getBytes(UTF_8)));
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        PACKAGE.delete();
        for (String name : POLICY_FILES) {
            new File(SPOTA, name).delete();
        }
        new File(SPOTA, "sepolicy_version").delete();
        new File(SPOTA, "sepolicy_version_sign").delete();
    }

    @Test
    public void namedPolicyDownloadsResumesAndIsAppliedAndReported() throws Exception {
        pkg = policyPackage(projectKey(), true);
        // The recorded size equals the real length, so the download completes after the one
        // resume.
        downloadNamed(pkg.length);

        String report = waitForReport();
        assertTrue(report, report.startsWith("/api/result <?xml"));
        assertTrue(report, report.contains("<processingId>proc-7</processingId><resultCode>200</resultCode><policyVer>"));
        // after the break the download went on from the bytes already written
        assertEquals("bytes=" + pkg.length / 2 + "-", ranges.get(ranges.size() - 1));
        // The first request had no Range header; the last asked for the second half.
        assertEquals("null", ranges.get(0));
        // applied: the policy files are in place, and the record is cleared after the report
        assertArrayEquals("sepolicy-data".getBytes(UTF_8), Files.readAllBytes(new File(SPOTA, "sepolicy").toPath()));
        // The record is cleared only after the report is handled, so this polls rather than
        // checking once.
        waitFor(() -> XDBFumoAdp.xdbGetFUMOStatus() == 0);
        assertEquals("", XDBFumoAdp.xdbGetReportURL());
    }

    @Test
    public void packageLongerThanItsRecordedSizeFailsWith507() throws Exception {
        pkg = policyPackage(projectKey(), true);
        // The recorded size is a quarter of the real length, so the download outgrows it and the
        // report carries code 507 with no policy version.
        downloadNamed(pkg.length / 4);

        String report = waitForReport();
        assertTrue(report, report.contains("<processingId>proc-7</processingId><resultCode>507</resultCode></result>"));
        assertTrue(!new File(SPOTA, "sepolicy").exists());
    }

    @Test
    public void packageSignedOtherwiseOrNotAtAllOrWithoutHashMethodsIsRefused() throws Exception {
        XDBSpdAdp.xdbSetServiceType("SPD");
        // Clears the value downloadNamed fills with the package MD5, for packages written straight
        // to disk here.
        XDB.xdbWrite(216, "");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        for (byte[] other : new byte[][] {policyPackage(gen.generateKeyPair().getPrivate(), true),
                policyPackage(projectKey(), false), policyPackage(projectKey(), true, "")}) {
            Files.write(PACKAGE.toPath(), other);
            assertEquals(-3, XSPDAgent.xspdApplySPotaPolicy());
            // Removes whatever the failed attempt left, so the next attempt starts clean.
            XSPDAgent.xspdRemoveSPotaPolicy();
            assertTrue(!new File(SPOTA, "sepolicy").exists());
        }
        Files.write(PACKAGE.toPath(), policyPackage(projectKey(), true));
        // The same package signed with the project key and listing hash methods returns 1.
        assertEquals(1, XSPDAgent.xspdApplySPotaPolicy());
    }

    /** the FUMO record as the DM engine stores it from ./SEAndroidPolicy, then DM connect */
    private void downloadNamed(int size) throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        XDBSpdAdp.xdbSetServiceType("SPD");
        // The MD5 is written as upper-case hex; Locale.US keeps the case mapping independent of
        // the default locale.
        XDB.xdbWrite(216, hex(MessageDigest.getInstance("MD5").digest(pkg)).toUpperCase(Locale.US));
        XDB.xdbWrite(217, "proc-7");
        XDB.xdbWrite(218, base);
        XDB.xdbWrite(219, String.valueOf(size));
        assertTrue(XDBFumoAdp.xdbSetFUMOObjectServerUrl(base + "/SE_policy_file.zip"));
        // Idle-start status tells the download handler to fetch from the object server URL set
        // just before.
        XDBFumoAdp.xdbSetFUMOStatus(XDLInterface.XDL_STATE_IDLE_START);
        XDMMsg.xdmSendMessage(10, null, null);
    }

    private String waitForReport() throws Exception {
        // Allows 60 seconds, more than waitFor, because download, resume, apply and report all
        // have to finish.
        long end = System.currentTimeMillis() + 60000;
        String report;
        while ((report = reports.poll(20, TimeUnit.MILLISECONDS)) == null) {
            if (System.currentTimeMillis() > end) {
                // The failure message includes the requests seen and the FUMO status, to show how
                // far the flow got.
                fail("no result report; requests " + ranges + ", FUMO status " + XDBFumoAdp.xdbGetFUMOStatus());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return report;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails as soon as the deadline passes; otherwise it idles the main looper and sleeps
            // 20 ms between checks.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** the private key of the project's package-signing certificate (assets public_cert*.pem) */
    private static PrivateKey projectKey() throws Exception {
        try (InputStream in = PolicyDownloadTest.class.getResourceAsStream("/policy_sign_key.pem")) {
            // Strips the PEM armour lines and all whitespace, leaving the base64 of a PKCS#8 key.
            String pem = new String(in.readAllBytes(), UTF_8).replaceAll("-----[A-Z ]+-----|\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
    }

    /**
     * a policy zip for this OS 15 device: the policy files, sepolicy_version with their SHA-256s (MP line) and its
     * signature over its own SHA-256 (MV line) when asked
     */
    private static byte[] policyPackage(PrivateKey key, boolean signed) throws Exception {
        return policyPackage(key, signed, "MP=SHA-256\nMV=SHA-256\n");
    }

    private static byte[] policyPackage(PrivateKey key, boolean signed, String hashMethods) throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        // The first line reads VE=SEPF_<model>_15_0001, followed by the hash-method lines supplied
        // by the caller.
        StringBuilder version = new StringBuilder("VE=SEPF_" + XDMTargetAdapter.xdmGetTargetModel() + "_15_0001\n" + hashMethods);
        for (String name : POLICY_FILES) {
            byte[] data = (name + "-data").getBytes(UTF_8);
            files.put(name, data);
            // Each policy file adds a line of the form name=<SHA-256 hex>, computed over the same
            // bytes put into the zip.
            version.append(name).append('=').append(hex(MessageDigest.getInstance("SHA-256").digest(data))).append('\n');
        }
        files.put("sepolicy_version", version.toString().getBytes(UTF_8));
        if (signed) {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            // Signs the hex text of the SHA-256 of sepolicy_version, not the raw file bytes.
            signer.update(hex(MessageDigest.getInstance("SHA-256").digest(files.get("sepolicy_version"))).getBytes(UTF_8));
            files.put("sepolicy_version_sign", signer.sign());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // LinkedHashMap keeps insertion order, so the zip holds the policy files, then the
            // version file, then the signature.
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
            }
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        return XSPDAdapter.bytesToHex(bytes);
    }
}
