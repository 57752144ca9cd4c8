/*
 * Exercises the DM management tree under Robolectric. It covers building the tree from the profile
 * database, the policy subtree, and the Get, Replace, Add, Delete and Exec commands with their
 * status codes: 200, 404, 405, 415, 418, 420 and 425. It also covers ACL checks against the
 * calling server id and the reuse of the fixed-size value space. Before each test a fresh tree
 * gets server id "srv1" and only the policy tree. The first test swaps in a full tree once the
 * database is set up. Each command returns a status, and values are read back as UTF-8 text.
 */
package com.norrora.eng.core;

import static com.norrora.eng.core.XDMOmTree.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBProfileAdp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.norrora.SerialApp;
import com.norrora.ui.UiTests;


@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XDMOmTreeTest
{
	/**
	 * Recreated by setUp, so no test sees another test's nodes or values.
	 */
	private XDMOmTree tree;

	private static byte[] b(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A missing node yields a null array here, so new String throws NullPointerException; use this
	 * helper only for nodes that exist.
	 */
	private String value(String uri)
	{
		return new String(tree.xdmOmGetValue(uri), StandardCharsets.UTF_8);
	}

	@Before
	public void setUp()
	{
		tree = new XDMOmTree();
		// The ACL checks in these tests compare against this id; aclDecidesPermission later
		// switches it to "srv2" on the same tree.
		tree.m_szServerId = "srv1";
		tree.xdmOmInitPolicyTree();
	}

	/** The tree of the current profile: device values, the profile's account (secrets not readable), the policy MO. */
	@Test
	public void initBuildsTreeOfCurrentProfile() throws Exception
	{
		UiTests.dmStarted();	// the app's own start-up (DM_INIT) runs on the DM task
		// The database and the agent's DB step are set up before xdmOmInitTree, because the tree's
		// values are compared with what those database getters return.
		assertEquals(true, XDB.xdbInit());
		assertEquals(true, XDMTask.xdmAgentTaskDBInit());
		tree = new XDMOmTree();
		tree.xdmOmInitTree();
		String acc = XDM_OMTREE_DMACC_PATH;

		assertEquals(XDMDevinfAdapter.xdmDevAdpGetFullDeviceID(), value("./DevInfo/DevId"));
		assertEquals(XDMTargetAdapter.xdmGetTargetModel(), value("./DevInfo/Mod"));
		// The model leaf can be read but grants no Replace, so the write is refused with 425
		// rather than 405.
		assertEquals(425, tree.xdmOmReplace("./DevInfo/Mod", b("x"), null, null));
		assertEquals(XDBProfileAdp.xdbGetServerID(), value(acc + "/ServerID"));
		assertEquals(XDB.xdbGetServerUrl(0), value(acc + "/AppAddr/Srv/Addr"));
		assertEquals(XDBProfileAdp.xdbGetUsername(), value(acc + "/AppAuth/ClientSide/AAuthName"));
		assertEquals(200, tree.xdmOmGet(acc + "/AppAuth/ClientSide/AAuthName"));
		// The server secret exists, yet Get on it gives 425, while the client name beside it gives
		// 200.
		assertEquals(425, tree.xdmOmGet(acc + "/AppAuth/ServerSide/AAuthSecret"));
		// The full tree also holds the policy object, whose Exec node succeeds.
		assertEquals(200, tree.xdmOmExec("./SEAndroidPolicy/DownloadAndUpdate"));
	}

	/** The policy session: the server writes the package leaves, reads them back and Execs DownloadAndUpdate. */
	@Test
	public void serverWritesPolicyObjectAndExecs()
	{
		assertEquals(200, tree.xdmOmReplace("./SEAndroidPolicy/PkgURL", b("http://127.0.0.1:8080/p.zip"), null, "text/plain"));
		// A URI without the leading "./" reaches the same node, and the given format "int" is
		// stored with the value.
		assertEquals(200, tree.xdmOmReplace("SEAndroidPolicy/PkgSize", b("1024"), "int", null));
		assertEquals(200, tree.xdmOmGet("./SEAndroidPolicy/PkgURL"));
		assertEquals("http://127.0.0.1:8080/p.zip", value("./SEAndroidPolicy/PkgURL"));
		// No format was passed for PkgURL, so it reads back as "chr", while the type "text/plain"
		// is kept as given.
		assertEquals("chr", tree.xdmOmGetFormat("./SEAndroidPolicy/PkgURL"));
		assertEquals("text/plain", tree.xdmOmGetType("./SEAndroidPolicy/PkgURL"));
		assertEquals("int", tree.xdmOmGetFormat("./SEAndroidPolicy/PkgSize"));
		assertEquals(200, tree.xdmOmExec("./SEAndroidPolicy/DownloadAndUpdate"));

		assertEquals(200, tree.xdmOmGet("./SEAndroidPolicy"));
		// Get on an interior node returns its child names joined by '/', and the trailing slash in
		// the URI is accepted.
		assertEquals("DownloadAndUpdate/Ext/State/PkgVersion/PkgDesc/PkgSize/PkgURL/PkgMD5/PkgName/ProcessId/PushJobId/ReportURL",
				value("./SEAndroidPolicy/"));
		assertEquals("node", tree.xdmOmGetFormat("."));
	}

	@Test
	public void commandsOnMissingWrongKindOrExistingNodes()
	{
		// Each of these gives 404: a missing leaf, a missing parent, and an empty segment from
		// "//".
		assertEquals(404, tree.xdmOmGet("./SEAndroidPolicy/Nope"));
		assertEquals(404, tree.xdmOmReplace("./Nope/PkgURL", b("x"), null, null));
		assertEquals(404, tree.xdmOmExec("./Nope"));
		assertEquals(404, tree.xdmOmDelete("./SEAndroidPolicy//PkgURL"));
		assertNull(tree.xdmOmGetValue("./Nope"));

		// 405 covers commands these nodes do not support: Replace on an interior node, Exec on a
		// plain leaf, Delete of PkgURL, and Add below a leaf.
		assertEquals(405, tree.xdmOmReplace("./SEAndroidPolicy", b("x"), null, null));
		assertEquals(405, tree.xdmOmExec("./SEAndroidPolicy/PkgURL"));
		assertEquals(405, tree.xdmOmDelete("./SEAndroidPolicy/PkgURL"));
		assertEquals(405, tree.xdmOmAdd("./SEAndroidPolicy/PkgURL/Sub", b("x"), null, null));
		assertEquals(415, tree.xdmOmReplace("./SEAndroidPolicy/PkgMD5", b("x"), "text", null));

		// An interior node is added with format "node" and null data, and then a leaf with no
		// format is added under it.
		assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Vendor", null, "node", null));
		assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Vendor/Key", b("v1"), null, null));
		// Adding an existing node gives 418, and this includes the root.
		assertEquals(418, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Vendor", null, "node", null));
		assertEquals(418, tree.xdmOmAdd(".", null, "node", null));
		// Add does not create missing parents; the missing "Missing" node gives 404.
		assertEquals(404, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Missing/Key", b("v"), null, null));
		assertEquals(415, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Bad", b("v"), "text", null));
		assertEquals("v1", value("./SEAndroidPolicy/Ext/Vendor/Key"));

		// Deleting the interior node removes its child too, so Ext is left with no children and
		// its value is the empty string.
		assertEquals(200, tree.xdmOmDelete("./SEAndroidPolicy/Ext/Vendor"));
		assertEquals(404, tree.xdmOmGet("./SEAndroidPolicy/Ext/Vendor/Key"));
		assertEquals("", value("./SEAndroidPolicy/Ext"));
		assertEquals(405, tree.xdmOmDelete("."));
	}

	/** Own ACL, inherited ACL, server lists, and Exec absent (405) vs. not granted (425). */
	@Test
	public void aclDecidesPermission()
	{
		// An ACL string joins entries with '&', and each entry is a command, '=', then server ids
		// joined by '+'. "*" grants any server. Name has no ACL of its own, so it is judged by the
		// ACL of ./Acc. Secret's own ACL grants only Replace, so its Get is refused even though
		// ./Acc grants Get to srv1.
		tree.xdmOmMakeNode("./Acc", XDM_OMTREE_FORMAT_NODE, "Get=srv2+srv1&Replace=srv2&Exec=srv2", null);
		tree.xdmOmMakeNode("./Acc/Name", XDM_OMTREE_FORMAT_CHR, null, "n");
		tree.xdmOmMakeNode("./Acc/Secret", XDM_OMTREE_FORMAT_CHR, "Replace=*", "s");

		assertEquals(200, tree.xdmOmGet("./Acc/Name"));
		assertEquals(425, tree.xdmOmReplace("./Acc/Name", b("x"), null, null));
		assertEquals(425, tree.xdmOmExec("./Acc/Name"));
		assertEquals(425, tree.xdmOmGet("./Acc/Secret"));
		assertEquals(200, tree.xdmOmReplace("./Acc/Secret", b("t"), null, null));
		// ./Acc grants no Add, so creating a child under it gives 425.
		assertEquals(425, tree.xdmOmAdd("./Acc/New", b("x"), null, null));
		assertEquals(425, tree.xdmOmReplace("./SEAndroidPolicy/DownloadAndUpdate", b("x"), null, null));
		assertEquals(405, tree.xdmOmExec("."));

		// Changing the server id alone, without rebuilding the tree, turns the earlier 425 results
		// into 200.
		tree.m_szServerId = "srv2";
		assertEquals(200, tree.xdmOmReplace("./Acc/Name", b("x"), null, null));
		assertEquals(200, tree.xdmOmExec("./Acc"));
	}

	/** Values stay intact while others grow, shrink and are deleted, freed space is merged, and a full space gives 420. */
	@Test
	public void valueSpaceReusesFreedRanges()
	{
		// Each 'z' is one UTF-8 byte, so this value fills half the value space, and big + big
		// fills all of it.
		String big = new String(new char[XDM_OMTREE_SPACE_SIZE / 2]).replace('\0', 'z');
		for (String n : new String[] {"A", "B", "C"})
			assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/" + n, b(n + n), null, null));
		// B grows from 2 to 8 bytes, A's 2 bytes are freed, D takes 1 byte and C shrinks to 0. The
		// checks that follow prove the surviving values are undamaged.
		assertEquals(200, tree.xdmOmReplace("./SEAndroidPolicy/Ext/B", b("bbbbbbbb"), null, null));
		assertEquals(200, tree.xdmOmDelete("./SEAndroidPolicy/Ext/A"));
		assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/D", b("d"), null, null));
		assertEquals(200, tree.xdmOmReplace("./SEAndroidPolicy/Ext/C", b(""), null, null));
		assertEquals("bbbbbbbb", value("./SEAndroidPolicy/Ext/B"));
		assertEquals("", value("./SEAndroidPolicy/Ext/C"));
		assertEquals("d", value("./SEAndroidPolicy/Ext/D"));

		assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Big", b(big), null, null));
		// Big holds one half, and B and D still occupy bytes, so a second half no longer fits and
		// the result is 420.
		assertEquals(420, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Big2", b(big), null, null));
		assertEquals(420, tree.xdmOmReplace("./SEAndroidPolicy/Ext/D", b(big), null, null));
		// The failed Replace leaves D's old value in place.
		assertEquals("d", value("./SEAndroidPolicy/Ext/D"));
		assertEquals(200, tree.xdmOmDelete("./SEAndroidPolicy/Ext/B"));
		assertEquals(200, tree.xdmOmDelete("./SEAndroidPolicy/Ext/D"));
		assertEquals(200, tree.xdmOmDelete("./SEAndroidPolicy/Ext/Big"));
		// Once B, D and Big are freed, the freed ranges are merged and a value the size of the
		// whole space fits. C remains, but it holds 0 bytes.
		assertEquals(200, tree.xdmOmAdd("./SEAndroidPolicy/Ext/Full", b(big + big), null, null));
		assertEquals(big + big, value("./SEAndroidPolicy/Ext/Full"));
	}
}
