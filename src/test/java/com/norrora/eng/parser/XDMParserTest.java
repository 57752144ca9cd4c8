/*
 * Encodes packages with XDMBuilder or loads a package written by libwbxml, parses them with
 * XDMParser into an XDMParserMsg, and walks the resulting XDMList chains of commands and items by
 * index. The helpers build items and meta, and parse() asserts that the parser returns 0. The
 * round-trip test then rebuilds the package from the parsed objects and compares bytes. The last
 * test feeds cut and hand-made byte arrays and expects a non-zero code each time.
 */
package com.norrora.eng.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The WBXML codec: what XDMBuilder writes XDMParser reads back to the same commands, and a package written by
 * another encoder (libwbxml's xml2wbxml from server-pkg2.xml, with string table, opaque data and WBXML 1.3) is read
 * to the values in its XML source. The .wbxml is read from the source folder: resource filtering would alter it.
 * Robolectric only because the parser's error log needs the Android runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class XDMParserTest
{
    /**
     * Parses the whole buffer and asserts status 0. The returned message carries the header, the
     * command list and the final flag.
     */
    private static XDMParserMsg parse(byte[] buf)
    {
        XDMParserMsg msg = new XDMParserMsg();

        assertEquals(0, new XDMParser(buf, buf.length, msg).xdmParParse());
        return msg;
    }

    /**
     * Follows next links from the head, so index 0 is the head's item. There is no bounds check,
     * and an index past the end throws NullPointerException.
     */
    private static Object cmd(XDMList list, int index)
    {
        for (; index > 0; index--)
        {
            list = list.next;
        }
        return list.item;
    }

    private static XDMParserItem item(XDMList list, int index)
    {
        return (XDMParserItem) cmd(list, index);
    }

    /**
     * Only the target URI and the data are set; meta and source stay null unless the caller sets
     * them.
     */
    private static XDMParserItem newItem(String szTarget, String szData)
    {
        XDMParserItem item = new XDMParserItem();

        item.target = new XDMParserTarget();
        item.target.m_szLocURI = szTarget;
        item.m_szData = szData;
        return item;
    }

    /**
     * Sets type, format and next nonce; every other meta field keeps its default.
     */
    private static XDMParserMeta newMeta(String szType, String szFormat, String szNonce)
    {
        XDMParserMeta meta = new XDMParserMeta();

        meta.m_szType = szType;
        meta.m_szFormat = szFormat;
        meta.m_szNextNonce = szNonce;
        return meta;
    }

    /** A client package (SyncHdr with Cred, Alert, Replace of DevInfo, Status with Chal, Results, Final) round trip. */
    @Test
    public void builderPackageReadsBackToTheSameCommands()
    {
        XDMParserSyncHeader hdr = new XDMParserSyncHeader();
        hdr.m_szVerDTD = "1.2";
        hdr.m_szVerProto = "DM/1.2";
        hdr.m_szSessionId = "1A";
        hdr.msgid = 3;
        hdr.target = new XDMParserTarget();
        hdr.target.m_szLocURI = "http://127.0.0.1:8080/dm";
        hdr.source = new XDMParserTarget();
        hdr.source.m_szLocURI = "IMEI:350000000000001";
        hdr.source.m_szLocName = "user";
        hdr.cred = new XDMParserCred();
        hdr.cred.meta = newMeta("syncml:auth-md5", "b64", null);
        hdr.cred.m_szData = "ZGlnZXN0";
        hdr.meta = new XDMParserMeta();
        hdr.meta.maxmsgsize = 5120;
        hdr.meta.maxobjsize = 1048576;

        XDMParserAlert alert = new XDMParserAlert();
        alert.cmdid = 1;
        alert.m_szData = "1201";

        XDMParserReplace replace = new XDMParserReplace();
        replace.cmdid = 2;
        // Appending to null starts a new list. The value returned is kept as the head that later
        // appends extend, which is why the first command read back is the Alert.
        replace.itemlist = XDMList.xdmListAppend(null, newItem("./DevInfo/DevId", "IMEI:350000000000001"));
        replace.itemlist = XDMList.xdmListAppend(replace.itemlist, newItem("./DevInfo/Lang", "en-US"));
        item(replace.itemlist, 1).meta = newMeta(null, "chr", null);

        XDMParserStatus status = new XDMParserStatus();
        status.cmdid = 3;
        status.msgref = 2;
        status.cmdref = 0;
        status.m_szCmd = "SyncHdr";
        status.m_szTargetRef = "IMEI:350000000000001";
        status.m_szSourceRef = "http://127.0.0.1:8080/dm";
        status.chal = newMeta("syncml:auth-md5", "b64", "bm9uY2U=");
        status.m_szData = "212";

        XDMParserResults results = new XDMParserResults();
        results.cmdid = 4;
        results.msgref = 2;
        results.cmdref = 5;
        // The non-ASCII 'è' checks that UTF-8 text survives the round trip.
        results.itemlist = XDMList.xdmListAppend(null, newItem(null, "Modèl X"));
        item(results.itemlist, 0).source = new XDMParserTarget();
        item(results.itemlist, 0).source.m_szLocURI = "./DevInfo/Mod";

        XDMList cmds = XDMList.xdmListAppend(null, alert);
        cmds = XDMList.xdmListAppend(cmds, replace);
        cmds = XDMList.xdmListAppend(cmds, status);
        cmds = XDMList.xdmListAppend(cmds, results);
        // The true argument writes Final, which reads back as is_final 1.
        byte[] buf = XDMBuilder.xdmBldPackage(hdr, cmds, true);

        // header WBXML 1.2, public id 0x1201, UTF-8, no string table; SyncML, SyncHdr, VerDTD with content
        assertArrayEquals(new byte[] {0x02, (byte) 0xA4, 0x01, 0x6A, 0x00, 0x6D, 0x6C, 0x71}, Arrays.copyOf(buf, 8));

        XDMParserMsg msg = parse(buf);
        assertEquals("1.2|DM/1.2|1A|3|http://127.0.0.1:8080/dm|IMEI:350000000000001|user",
                msg.header.m_szVerDTD + "|" + msg.header.m_szVerProto + "|" + msg.header.m_szSessionId + "|" + msg.header.msgid
                + "|" + msg.header.target.m_szLocURI + "|" + msg.header.source.m_szLocURI + "|" + msg.header.source.m_szLocName);
        assertEquals("syncml:auth-md5 b64 ZGlnZXN0", msg.header.cred.meta.m_szType + " " + msg.header.cred.meta.m_szFormat + " " + msg.header.cred.m_szData);
        assertEquals(5120, msg.header.meta.maxmsgsize);
        assertEquals(1048576, msg.header.meta.maxobjsize);
        assertEquals(1, msg.is_final);
        // The four commands come back in the order they were appended.
        assertEquals(4, XDMList.xdmListGetCount(msg.cmdlist));

        XDMParserAlert a = (XDMParserAlert) cmd(msg.cmdlist, 0);
        assertEquals("1 1201", a.cmdid + " " + a.m_szData);

        XDMParserReplace r = (XDMParserReplace) cmd(msg.cmdlist, 1);
        assertEquals(2, r.cmdid);
        assertEquals("./DevInfo/DevId=IMEI:350000000000001", item(r.itemlist, 0).target.m_szLocURI + "=" + item(r.itemlist, 0).m_szData);
        assertEquals("./DevInfo/Lang=en-US chr", item(r.itemlist, 1).target.m_szLocURI + "=" + item(r.itemlist, 1).m_szData + " " + item(r.itemlist, 1).meta.m_szFormat);
        assertNull(item(r.itemlist, 0).meta);

        XDMParserStatus s = (XDMParserStatus) cmd(msg.cmdlist, 2);
        assertEquals("3 2 0 SyncHdr IMEI:350000000000001 http://127.0.0.1:8080/dm 212",
                s.cmdid + " " + s.msgref + " " + s.cmdref + " " + s.m_szCmd + " " + s.m_szTargetRef + " " + s.m_szSourceRef + " " + s.m_szData);
        // The Chal meta of the Status keeps its type, format and next nonce.
        assertEquals("syncml:auth-md5 b64 bm9uY2U=", s.chal.m_szType + " " + s.chal.m_szFormat + " " + s.chal.m_szNextNonce);

        XDMParserResults res = (XDMParserResults) cmd(msg.cmdlist, 3);
        assertEquals("4 2 5 ./DevInfo/Mod Modèl X", res.cmdid + " " + res.msgref + " " + res.cmdref + " "
                + item(res.itemlist, 0).source.m_szLocURI + " " + item(res.itemlist, 0).m_szData);

        // what the parser gave back builds the same bytes again (Status/Results/Alert/Replace fields all kept)
        assertArrayEquals(buf, XDMBuilder.xdmBldPackage(msg.header, msg.cmdlist, true));
    }

    /** A server package written by libwbxml: every command a DM server sends, nested groups, Final. */
    @Test
    public void foreignEncoderPackageReadsToItsValues() throws Exception
    {
        // The file is loaded as a class resource beside this test class.
        byte[] buf = XDMParserTest.class.getResourceAsStream("server-pkg2.wbxml").readAllBytes();
        XDMParserMsg msg = parse(buf);

        // A parser given a null message is used here only to read the header fields.
        XDMParser header = new XDMParser(buf, buf.length, null);
        assertEquals(0, header.xdmParParseHeader());
        // 3 is WBXML version 1.3, 4609 is public id 0x1201, and 106 is the IANA MIBenum for UTF-8.
        assertEquals("3 4609 106", header.version + " " + header.publicId + " " + header.charset);
        XDMParserSyncHeader h = msg.header;
        assertEquals("1A 2 IMEI:350000000000001 http://127.0.0.1:8080/dm srv", h.m_szSessionId + " " + h.msgid + " "
                + h.target.m_szLocURI + " " + h.source.m_szLocURI + " " + h.source.m_szLocName);
        // string-table reference followed by an inline string
        assertEquals("http://127.0.0.1:8080/dm?s=1A", h.m_szRespUri);
        assertEquals("syncml:auth-md5 b64 c2VydmVyZGlnZXN0", h.cred.meta.m_szType + " " + h.cred.meta.m_szFormat + " " + h.cred.m_szData);
        assertEquals(5000, h.meta.maxmsgsize);
        assertEquals(1048576, h.meta.maxobjsize);
        assertEquals(1, msg.is_final);
        // The count covers only top-level commands; the Add and Atomic inside the Sequence are in
        // the Sequence's own list.
        assertEquals(8, XDMList.xdmListGetCount(msg.cmdlist));

        XDMParserStatus s = (XDMParserStatus) cmd(msg.cmdlist, 0);
        assertEquals("SyncHdr 0 401 syncml:auth-md5 b64 Tm9uY2UxMjM=", s.m_szCmd + " " + s.cmdref + " " + s.m_szData + " "
                + s.chal.m_szType + " " + s.chal.m_szFormat + " " + s.chal.m_szNextNonce);
        s = (XDMParserStatus) cmd(msg.cmdlist, 1);
        assertEquals("Alert 1 200", s.m_szCmd + " " + s.cmdref + " " + s.m_szData);
        // A Status without Chal leaves chal null.
        assertNull(s.chal);

        XDMParserReplace r = (XDMParserReplace) cmd(msg.cmdlist, 2);
        assertEquals(3, XDMList.xdmListGetCount(r.itemlist));
        assertEquals("./SEAndroidPolicy/PkgURL http://127.0.0.1:8080/SE_policy_file.zip chr text/plain", item(r.itemlist, 0).target.m_szLocURI
                + " " + item(r.itemlist, 0).m_szData + " " + item(r.itemlist, 0).meta.m_szFormat + " " + item(r.itemlist, 0).meta.m_szType);
        assertEquals("2048 int", item(r.itemlist, 1).m_szData + " " + item(r.itemlist, 1).meta.m_szFormat);
        // opaque data longer than 127 bytes, UTF-8
        assertTrue(item(r.itemlist, 2).m_szData.startsWith("Policy package für this device"));
        // The length is in Java chars; the data includes the non-ASCII 'ü'.
        assertEquals(150, item(r.itemlist, 2).m_szData.length());

        XDMParserExec e = (XDMParserExec) cmd(msg.cmdlist, 3);
        assertEquals("4 job-77 ./SEAndroidPolicy/DownloadAndUpdate", e.cmdid + " " + e.m_szCorrelator + " " + item(e.itemlist, 0).target.m_szLocURI);
        XDMParserGet g = (XDMParserGet) cmd(msg.cmdlist, 4);
        assertEquals("5 ./DevInfo/Mod", g.cmdid + " " + item(g.itemlist, 0).target.m_szLocURI);
        XDMParserDelete d = (XDMParserDelete) cmd(msg.cmdlist, 5);
        // is_noresp is 1 because the Delete carries NoResp.
        assertEquals("6 1 ./SEAndroidPolicy/Ext/Old", d.cmdid + " " + d.is_noresp + " " + item(d.itemlist, 0).target.m_szLocURI);
        XDMParserAlert a = (XDMParserAlert) cmd(msg.cmdlist, 6);
        // The Alert's data is its code, and its two items hold the option string and the message
        // text.
        assertEquals("1100 MINDT=10 Install the new policy?", a.m_szData + " " + item(a.itemlist, 0).m_szData + " " + item(a.itemlist, 1).m_szData);

        XDMParserSequence seq = (XDMParserSequence) cmd(msg.cmdlist, 7);
        assertEquals(8, seq.cmdid);
        XDMParserAdd add = (XDMParserAdd) cmd(seq.cmdlist, 0);
        assertEquals("9 node", add.cmdid + " " + item(add.itemlist, 0).meta.m_szFormat);
        XDMParserAtomic atomic = (XDMParserAtomic) cmd(seq.cmdlist, 1);
        XDMParserReplace inner = (XDMParserReplace) cmd(atomic.cmdlist, 0);
        assertEquals("10 11 ./SEAndroidPolicy/PkgName=policy", atomic.cmdid + " " + inner.cmdid + " "
                + item(inner.itemlist, 0).target.m_szLocURI + "=" + item(inner.itemlist, 0).m_szData);
        // The Sequence holds two commands, and the Replace sits one level further down, in the
        // Atomic's list.
        assertEquals(2, XDMList.xdmListGetCount(seq.cmdlist));
    }

    /** Cut or wrong packages end with an error code, never a hang or an exception. */
    @Test(timeout = 20000)
    public void brokenPackagesGiveErrorCodes() throws Exception
    {
        byte[] buf = XDMParserTest.class.getResourceAsStream("server-pkg2.wbxml").readAllBytes();

        // Every prefix from 0 bytes up to one byte short must fail. The full length parses in the
        // test above, and each attempt gets a fresh message.
        for (int len = 0; len < buf.length; len++)
        {
            assertNotEquals("cut at " + len, 0, new XDMParser(buf, len, new XDMParserMsg()).xdmParParse());
        }

        // SyncML > SyncBody > Add > unknown tag Map (0x18)
        byte[] unknown = {0x02, (byte) 0xA4, 0x01, 0x6A, 0x00, 0x6D, 0x6B, 0x45, 0x58, 0x01, 0x01, 0x01, 0x01};
        // An unknown tag must give this specific code, not just any failure.
        assertEquals(XDMWbxml.WBXML_ERR_UNKNOWN_ELEMENT, new XDMParser(unknown, unknown.length, new XDMParserMsg()).xdmParParse());

        // Status with CmdID "x"
        byte[] badNumber = {0x02, (byte) 0xA4, 0x01, 0x6A, 0x00, 0x6D, 0x6B, 0x69, 0x4B, 0x03, 'x', 0x00, 0x01, 0x01, 0x01, 0x01};
        // Only a non-zero result is required; the exact code for a bad number is not fixed.
        assertNotEquals(0, new XDMParser(badNumber, badNumber.length, new XDMParserMsg()).xdmParParse());
    }
}
