/*
 * Drives whole DM sessions against XDMServerStub on loopback, with a second local HTTP server that
 * serves the policy package and takes the result report. serverAndProfile starts the stub and
 * saves profile 1 through the profile screen. A session is then started by pressing startdm on the
 * main screen, or by a message sent straight to XDMMsg. The test waits for the stub's received
 * packages and for sync mode 0 before it inspects what the client sent. stub and pkgServer are
 * per-test fields, set up before each test and stopped after it, and pkgRequests keeps every
 * request the package server saw, in order.
 */
package com.norrora.agent;

import static com.norrora.ui.UiTests.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norrora.R;
import com.norrora.SerialApp;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMAuth;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMMsg;
import com.norrora.eng.parser.XDMParserAlert;
import com.norrora.eng.parser.XDMParserItem;
import com.norrora.eng.parser.XDMParserMsg;
import com.norrora.eng.parser.XDMParserReplace;
import com.norrora.eng.parser.XDMParserResults;
import com.norrora.eng.parser.XDMParserStatus;
import com.norrora.stub.XDMServerStub;
import com.norrora.ui.UiTests;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUIMainActivity;
import com.norrora.ui.XUIProfileActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DM sessions (XDMAgentHandler on the XDMTask events) against the DM server stand-in on loopback, started as
 * the user starts them ("startdm" on the main screen) or by a push, with the profile saved on the profile screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class, shadows = UiTests.ShadowRealTabActivity.class)
public class XDMAgentTest
{
	/**
	 * Prefix of every tree path the tests get or replace under the policy node.
	 */
	private static final String SEAP = "./SEAndroidPolicy";
	/**
	 * Body the package server returns for a GET; its length is also sent as PkgSize, so the size
	 * the client expects matches the download exactly.
	 */
	private static final String AASA = "<aasa><version policyVer=\"AASA_0003\" osVer=\"15\"/></aasa>";

	/**
	 * Set by serverAndProfile; tearDown stops it only when a test got that far.
	 */
	private XDMServerStub stub;
	private HttpServer pkgServer;
	/**
	 * Written from the HTTP server's threads and read from the test thread, hence a copy-on-write
	 * list.
	 */
	private final List<String> pkgRequests = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		// Registers 100000 total, free and available blocks for the target's data directory, so
		// storage reads of that path return these numbers.
		ShadowStatFs.registerStats(XDMTargetAdapter.DATA_DIR_PATH, 100000, 100000, 100000);
		UiTests.dmStarted();

		// Port 0 lets the system pick a free port, which the tests read back through getAddress.
		pkgServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pkgServer.createContext("/", ex -> {
			// Each request is stored as method, path and body joined by spaces, so a GET with an
			// empty body ends in a space, as the first test asserts.
			pkgRequests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
			// A GET receives the policy body, and any other method receives a bare result element.
			byte[] body = ("GET".equals(ex.getRequestMethod()) ? AASA : "<result/>").getBytes(UTF_8);
			// Every response carries a nonce header whose value is Base64 of a fixed text.
			ex.getResponseHeaders().add("nonce", Base64.getEncoder().encodeToString("n1".getBytes(UTF_8)));
			// The length is a byte count; it matches the character count only because both bodies
			// are ASCII.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		pkgServer.start();
	}

	@After
	public void tearDown()
	{
		// Null when a test failed before serverAndProfile ran.
		if (stub != null)
			stub.xdmStubStop();
		if (pkgServer != null)
			pkgServer.stop(0);
	}

	/** Starts the stand-in; on the profile screen the user points profile 1 at it and presses SAVE. */
	private void serverAndProfile(XDMServerStub s, int authType, String user, String pwd) throws Exception
	{
		stub = s;
		// xdmStubStart returns the port it listens on, which goes into the URL below and is
		// checked after the save.
		int port = stub.xdmStubStart();
		XUIProfileActivity act = Robolectric.buildActivity(XUIProfileActivity.class, new Intent().putExtra("profileIndex", 1)).setup().get();
		int[] ids = { R.id.ProfileEdit2, R.id.ProfileEdit3, R.id.ProfileEdit4, R.id.ProfileEdit5, R.id.ProfileEdit6 };
		// Paired by index with ids, so ProfileEdit2 gets the URL with the stub's port, and
		// ProfileEdit5 and ProfileEdit6 get user and pwd.
		String[] texts = { "http://127.0.0.1:" + port + "/dm", "dmserver", "srvpwd", user, pwd };
		for (int i = 0; i < ids.length; i++)
			((EditText) act.findViewById(ids[i])).setText(texts[i]);
		((Spinner) act.findViewById(R.id.spinner7)).setSelection(authType + 1); // None, Basic, MD5, HMAC
		((Spinner) act.findViewById(R.id.spinner8)).setSelection(0); // server auth: None
		// Runs queued main-thread work, such as the spinner selection callbacks, before SAVE reads
		// the form.
		UiTests.idle();
		act.onOptionsItemSelected(new RoboMenuItem(0)); // SAVE
		// Server index 0 holds the port the saved profile points at.
		assertEquals(port, XDB.xdbGetServerPort(0));
		// The spinner position is authType + 1, so -1 selects None at position 0 and 1 selects MD5
		// at position 2; reading the type back shows that choice was stored.
		assertEquals(authType, XDBProfileAdp.xdbGetProfileInfo().AuthType);
	}

	private static void startDm()
	{
		// A new main screen is built on each call, so a second startDm in one test works on a
		// fresh activity.
		XUIMainActivity main = Robolectric.buildActivity(XUIMainActivity.class).setup().get();
		Preference pref = main.findPreference("startdm");
		// The click listener is called directly, as a tap on the entry would call it.
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	private void waitSessionEnd(int packages) throws Exception
	{
		// Both conditions are needed: the last package can arrive while the client is still in
		// sync mode, and sync mode may still be 0 before the session begins.
		waitFor(packages + " packages and the end", () -> stub.m_Received.size() >= packages
				&& XDMAgent.xdmAgentGetSyncMode() == 0);
		// The wait also passes on more packages, so this pins the exact number.
		assertEquals(packages, stub.m_Received.size());
	}

	private static Object find(List<Object> cmds, Class<?> type, String cmd)
	{
		// Returns the first match in list order; cmd is compared only when it is non-null, and the
		// element is then cast to XDMParserStatus, so a command name may be passed only with that
		// type.
		for (Object o : cmds)
		{
			if (type.isInstance(o) && (cmd == null || cmd.equals(((XDMParserStatus) o).m_szCmd)))
				return o;
		}
		return null;
	}

	private static String alertCode(XDMParserMsg msg)
	{
		// The message must hold an Alert, because the walk follows next until it reaches one.
		XDMList l = msg.cmdlist;
		while (!(l.item instanceof XDMParserAlert))
			l = l.next;
		return ((XDMParserAlert) l.item).m_szData;
	}

	/** the next XUIDialogActivity the DM task starts */
	private static Intent dialogIntent() throws Exception
	{
		return waitFor("XUIDialogActivity", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Starts of other activity classes are dropped, and null is returned when none is
			// queued yet.
			while (i != null && !XUIDialogActivity.class.getName().equals(i.getComponent().getClassName()))
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i;
		});
	}

	@Test
	public void userSession_sendsDevInfo_answersGetAndReplace_andExecStartsTheDownload() throws Exception
	{
		// authType -1 selects None on the spinner, with an empty user and password.
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		// The package server's port is known only after it has started, so the base URL is built
		// here.
		String base = "http://127.0.0.1:" + pkgServer.getAddress().getPort();
		// One server package: a Get of the model, four Replaces for package URL, report URL,
		// process id and size, then the Exec.
		stub.xdmStubAddPackage(XDMServerStub.xdmStubGet("./DevInfo/Mod"),
				XDMServerStub.xdmStubReplace(SEAP + "/PkgURL", base + "/SE_policy_file.zip"),
				XDMServerStub.xdmStubReplace(SEAP + "/ReportURL", base),
				XDMServerStub.xdmStubReplace(SEAP + "/ProcessId", "proc-9"),
				XDMServerStub.xdmStubReplace(SEAP + "/PkgSize", String.valueOf(AASA.length())),
				XDMServerStub.xdmStubExec(SEAP + "/DownloadAndUpdate"));

		startDm();

		// with no service type (neither pull, push nor polling) the package is the AASA file: applied and reported
		String report = waitFor("result report", () -> pkgRequests.stream().filter(r -> r.startsWith("POST")).findFirst().orElse(null));
		// The first request the package server saw is the download; its body is empty, hence the
		// trailing space.
		assertEquals("GET /SE_policy_file.zip ", pkgRequests.get(0));
		// The report goes to the replaced ReportURL plus /api/result, and carries the replaced
		// ProcessId with result code 200.
		assertTrue(report, report.startsWith("POST /api/result <?xml")
				&& report.contains("<processingId>proc-9</processingId><resultCode>200</resultCode>"));
		// Only two packages reach the stub, because the download and the report go to pkgServer
		// instead.
		assertEquals(2, stub.m_Received.size());

		// package 1: Alert 1201 and the device's DevInfo
		XDMParserMsg p1 = stub.m_Received.get(0);
		// A user-started session opens with 1201 here, while the push test below expects 1200.
		assertEquals("1201", alertCode(p1));
		assertEquals(XDMDevinfAdapter.xdmDevAdpGetFullDeviceID(), p1.header.source.m_szLocURI);
		// The Replace is the second command of package 1, right after the Alert.
		XDMList items = ((XDMParserReplace) p1.cmdlist.next.item).itemlist;
		assertEquals("./DevInfo/DevId", ((XDMParserItem) items.item).target.m_szLocURI);
		// The items' data reads as one comma-joined string in the order device id, manufacturer,
		// model, 1.2, language.
		assertEquals(XDMDevinfAdapter.xdmDevAdpGetFullDeviceID() + "," + XDMTargetAdapter.xdmGetTargetManufacturer() + ","
				+ XDMTargetAdapter.xdmGetTargetModel() + ",1.2," + XDMTargetAdapter.xdmGetTargetLanguage(),
				XDMServerStub.xdmStubItemData(items));

		// package 3: Status + Results of the Get, statuses of the Replaces and the Exec
		List<Object> p3 = stub.xdmStubCommands(1);
		// The same session id in both packages shows that one session carried them.
		assertEquals(p1.header.m_szSessionId, stub.m_Received.get(1).header.m_szSessionId);
		assertEquals("200", ((XDMParserStatus) find(p3, XDMParserStatus.class, "SyncHdr")).m_szData);
		XDMParserStatus get = (XDMParserStatus) find(p3, XDMParserStatus.class, "Get");
		assertEquals("200", get.m_szData);
		// msgref 1 points at the server's first message, the one that held the Get.
		assertEquals(1, get.msgref);
		XDMParserResults results = (XDMParserResults) find(p3, XDMParserResults.class, null);
		// The Results point at the Get through cmdref, just as its Status does.
		assertEquals(get.cmdref, results.cmdref);
		assertEquals(XDMTargetAdapter.xdmGetTargetModel(), XDMServerStub.xdmStubItemData(results.itemlist));
		int replaces = 0;
		for (Object o : p3)
		{
			// Every status other than SyncHdr must be 200; the Replace ones are counted as well.
			if (o instanceof XDMParserStatus && !"SyncHdr".equals(((XDMParserStatus) o).m_szCmd))
			{
				assertEquals(((XDMParserStatus) o).m_szCmd, "200", ((XDMParserStatus) o).m_szData);
				replaces += "Replace".equals(((XDMParserStatus) o).m_szCmd) ? 1 : 0;
			}
		}
		// Four Replace statuses, one each for PkgURL, ReportURL, ProcessId and PkgSize.
		assertEquals(4, replaces);
		// The record check after this must wait, because the record is cleared only after the
		// report, which can come after the last package.
		assertNotNull(find(p3, XDMParserStatus.class, "Exec"));

		// the FUMO record (package address, process id, report address, as the server wrote them) is cleared after the report
		waitFor("record cleared", () -> XDBFumoAdp.xdbGetFUMOStatus() == 0 && XDBFumoAdp.xdbGetReportURL().isEmpty());
	}

	@Test
	public void accountTheServerReplaces_lastsForTheNextSessionAndThePushDigest() throws Exception
	{
		// Stub and profile share dmuser and dmpass with MD5 (authType 1), so the client's
		// credentials are accepted once it answers the Chal.
		serverAndProfile(new XDMServerStub("dmuser", "dmpass"), 1, "dmuser", "dmpass");
		String acc = "./DMAcc/DMServer/AppAuth/";
		// Replaces the server-side nonce with Base64 of srvnonce, and the client secret with
		// newpass.
		stub.xdmStubAddPackage(XDMServerStub.xdmStubReplace(acc + "ServerSide/AAuthData", Base64.getEncoder().encodeToString("srvnonce".getBytes(UTF_8))),
				XDMServerStub.xdmStubReplace(acc + "ClientSide/AAuthSecret", "newpass"));

		startDm();
		// package 1, again after the Chal, then the statuses of the Replaces
		waitSessionEnd(3);

		startDm();
		// m_Received keeps both sessions' packages, so a total of 4 means the second session sent
		// exactly one, at index 3.
		waitSessionEnd(4);
		// the second session's credentials: the new secret with the Chal's nonce of the first
		byte[] clientNonce = "nonce1".getBytes(UTF_8);
		// The digest is rebuilt from the user, the new secret and the first session's Chal nonce,
		// with no body, and must equal the Cred the client sent.
		assertEquals(XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_MD5, "dmuser", "newpass", clientNonce, clientNonce.length, null, 0),
				stub.m_Received.get(3).header.cred.m_szData);
		// a push is checked with the new server nonce
		byte[] body = "push-body".getBytes(UTF_8), serverNonce = "srvnonce".getBytes(UTF_8);
		// The push digest uses the profile's server id and password, the replaced server nonce,
		// and the push body.
		assertEquals(XDMAuth.xdmAuthMakeDigest(XDMAuth.XDM_CRED_TYPE_MD5, "dmserver", "srvpwd", serverNonce, serverNonce.length, body, body.length),
				XDB.xdbGetNotiDigest("dmserver", XDMAuth.XDM_CRED_TYPE_MD5, body, body.length));
	}

	@Test
	public void md5Challenge_isAnsweredWithTheNextNonce_andTheSessionGoesOn() throws Exception
	{
		serverAndProfile(new XDMServerStub("dmuser", "dmpass"), 1, "dmuser", "dmpass");

		startDm();

		waitSessionEnd(2);
		XDMParserMsg first = stub.m_Received.get(0), second = stub.m_Received.get(1);
		// Package 1 already carries MD5 credentials, before any Chal has come.
		assertEquals("syncml:auth-md5", first.header.cred.meta.m_szType);
		// the Chal's nonce is kept, and package 1 goes again with credentials made from it
		assertEquals("bm9uY2Ux", XDBProfileAdp.xdbGetClientNonce());
		// Different Cred data shows the retry was built from the Chal's nonce rather than the
		// first one.
		assertTrue(!first.header.cred.m_szData.equals(second.header.cred.m_szData));
		assertEquals("1201", alertCode(second));
		// The retried package 1 still carries its DevInfo Replace.
		assertNotNull(find(stub.xdmStubCommands(1), XDMParserReplace.class, null));
		// FUMO status stays 0 because nothing was downloaded in this session.
		assertEquals(0, XDBFumoAdp.xdbGetFUMOStatus());
	}

	@Test
	public void credentialsRefusedAfterEveryChallenge_abortTheSession() throws Exception
	{
		// The stub expects the password "other" while the profile sends dmpass, so every answer to
		// a Chal is refused.
		serverAndProfile(new XDMServerStub("dmuser", "other"), 1, "dmuser", "dmpass");

		startDm();

		// package 1 and three answers to a Chal, then the abort (event 14) frees the session
		waitSessionEnd(4);
		// After half a second the count is checked again, to show that no fifth package follows
		// the abort.
		Thread.sleep(500);
		assertEquals(4, stub.m_Received.size());
		assertEquals(0, XDBFumoAdp.xdbGetFUMOStatus());
	}

	@Test
	public void serverWithAnotherPassword_isAnswered401_andItsCommandsAreNotRun() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		// The stub's server password differs from the srvpwd saved on the profile.
		stub.m_szServerPwd = "notsrvpwd";
		stub.xdmStubAddPackage(XDMServerStub.xdmStubReplace(SEAP + "/ReportURL", "http://127.0.0.1:1/report"));

		startDm();

		waitSessionEnd(2);
		List<Object> p2 = stub.xdmStubCommands(1);
		assertEquals("401", ((XDMParserStatus) find(p2, XDMParserStatus.class, "SyncHdr")).m_szData);
		// With no Replace status the command was not run at all, so the ReportURL it carried is
		// never stored.
		assertNull(find(p2, XDMParserStatus.class, "Replace"));
		assertEquals("", XDBFumoAdp.xdbGetReportURL());
	}

	@Test
	public void serverMovingTheSession_isFollowedOnANewConnection() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		stub.m_szRespUri = "http://localhost:" + XDB.xdbGetServerPort(0) + "/dm/moved";
		stub.xdmStubAddPackage(XDMServerStub.xdmStubGet("./DevInfo/Lang"));

		startDm();

		waitSessionEnd(2);
		// Two connections: the first package goes to the profile's address and the second to the
		// moved one.
		assertEquals(2, stub.m_nConnections);
		assertNotNull(find(stub.xdmStubCommands(1), XDMParserResults.class, null));
		// the moved address is used for the session only: XDMTask restores the profile's at the end
		waitFor("original address", () -> "127.0.0.1".equals(XDB.xdbGetServerAddress(0)) && !XDBProfileAdp.xdbGetChangedProtocol());
	}

	@Test
	public void serverUiAlert_reachesTheDialog_andTheAnswerGoesBack() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		stub.xdmStubAddPackage(XDMServerStub.xdmStubAlert(1101, "MINDT=0&MAXDT=0", "Apply the new policy?"));

		startDm();

		Intent intent = dialogIntent();
		assertEquals("108", intent.getAction());
		XUIDialogActivity act = Robolectric.buildActivity(XUIDialogActivity.class, intent).setup().get();
		AlertDialog dlg = (AlertDialog) shadowOf(act).getDialogById(110);
		assertEquals("Apply the new policy?", String.valueOf(shadowOf(dlg).getMessage()));
		// The negative button answers the Alert, and the Status sent back for it is expected to be
		// 304.
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		waitSessionEnd(2);
		XDMParserStatus answer = (XDMParserStatus) find(stub.xdmStubCommands(1), XDMParserStatus.class, "Alert");
		assertEquals("304", answer.m_szData);
	}

	@Test
	public void serverMultipleChoiceAlert_showsItsDefaultsChecked() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		// Two server packages with one multiple-choice Alert each: defaults 1 and 3 of three
		// entries, then 2 and 10 of ten entries.
		stub.xdmStubAddPackage(XDMServerStub.xdmStubAlert(1104, "MINDT=0&MAXDT=0&DR=1-3", "Policies to apply", "A", "B", "C"));
		stub.xdmStubAddPackage(XDMServerStub.xdmStubAlert(1104, "MINDT=0&MAXDT=0&DR=2-10", "More", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J"));

		startDm();

		XUIDialogActivity act = Robolectric.buildActivity(XUIDialogActivity.class, dialogIntent()).setup().get();
		AlertDialog dlg = (AlertDialog) shadowOf(act).getDialogById(113);
		RadioGroup boxes = dlg.findViewById(R.id.wssdmUicChice_list);
		// From DR=1-3, entries 1 and 3 start checked and entry 2 does not.
		assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked() && !((CheckBox) boxes.getChildAt(1)).isChecked()
				&& ((CheckBox) boxes.getChildAt(2)).isChecked());
		boxes.getChildAt(0).performClick(); // the user clears default 1
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// entry numbers are matched whole: "2-10" checks 2 and 10, not 1
		act = Robolectric.buildActivity(XUIDialogActivity.class, dialogIntent()).setup().get();
		dlg = (AlertDialog) shadowOf(act).getDialogById(113);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitSessionEnd(3);
		XDMParserStatus answer = (XDMParserStatus) find(stub.xdmStubCommands(1), XDMParserStatus.class, "Alert");
		// With entry 1 cleared only 3 remains, and it is sent as the item data of the Alert
		// status.
		assertEquals("3", XDMServerStub.xdmStubItemData(answer.itemlist));
		answer = (XDMParserStatus) find(stub.xdmStubCommands(2), XDMParserStatus.class, "Alert");
		// The untouched defaults go back as 2,10, joined by a comma.
		assertEquals("2,10", XDMServerStub.xdmStubItemData(answer.itemlist));
	}

	@Test
	public void serverThatStopsAnswering_endsInRetriesThenTheNetworkFailDialog() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		// The stub stops answering, but each of the client's tries is still recorded in
		// m_Received.
		stub.m_bSilent = true;
		XDBSpdAdp.xdbSetServiceType("SPD");

		startDm();

		Intent intent = waitFor("network fail dialog", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Other started activities are skipped until one with action 103 appears.
			while (i != null && !"103".equals(i.getAction()))
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i;
		});
		assertEquals(XUIDialogActivity.class.getName(), intent.getComponent().getClassName());
		// first try and three retries
		assertEquals(4, stub.m_Received.size());
		// Sync mode is back at 0 by the time the dialog shows, so no session is left running.
		assertEquals(0, XDMAgent.xdmAgentGetSyncMode());
	}

	@Test
	public void pushSession_sendsAlert1200WithThePushSessionId_andTheTreeHoldsItsJobId() throws Exception
	{
		serverAndProfile(new XDMServerStub(null, null), -1, "", "");
		XDBNotiInfo noti = new XDBNotiInfo();
		noti.appId = 0;
		noti.uiMode = 2;
		noti.opMode = 0;
		// Session id 1A2B and job id 77 are the values checked below, in the header and in the Get
		// results.
		noti.m_szSessionId = "1A2B";
		noti.jobId = 77;
		stub.xdmStubAddPackage(XDMServerStub.xdmStubGet(SEAP + "/PushJobId"));

		// Sent straight to the DM task without the main screen; the session that follows is what
		// the asserts below inspect.
		XDMMsg.xdmSendMessage(31, noti, null);

		waitSessionEnd(2);
		XDMParserMsg p1 = stub.m_Received.get(0);
		assertEquals("1200", alertCode(p1));
		assertEquals("1A2B", p1.header.m_szSessionId);
		// The push session's first package carries no Cred, with the profile's auth set to None.
		assertNull(p1.header.cred);
		XDMParserResults jobId = (XDMParserResults) find(stub.xdmStubCommands(1), XDMParserResults.class, null);
		// The Get of PushJobId returns the notification's job id, 77, as text.
		assertEquals("77", XDMServerStub.xdmStubItemData(jobId.itemlist));
	}
}
