/*
 * Checks the app database from a fresh start. setUp first lets the DM task finish start-up, then
 * repeats the database steps of XDMApplication.onCreate. readProfiles and assertFactoryProfiles
 * check three factory profiles whose user name is the device id. editActiveProfile saves a profile
 * the way the screen does: it parses the URL with xtpURLParser and fills both the current and the
 * _Org fields before xdbSetProfileInfo. The tests then read raw rows to confirm encryption, and
 * call xdmInitAdpEXTInit to exercise the device-id reset rule.
 */
package com.norrora.db;

import com.norrora.SerialApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMInitAdapter;
import com.norrora.agent.XDMTask;
import com.norrora.tp.XTPHttpUtil;
import com.norrora.ui.UiTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The app's database on a fresh app: factory profiles, profile edits stored encrypted, the
 * device-id reset rule and the full reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class XDBTest {


    @Before
    public void setUp() throws Exception {
        // Let the DM task finish the start-up work the app sent it (DM_INIT) before the database
        // is changed under it.
        UiTests.dmStarted();
        // The start-up steps of XDMApplication.onCreate.
        assertTrue(XDB.xdbInit());
        // Repeats start-up initialisation so each test begins from the factory state the rest of
        // the file asserts.
        assertTrue(XDMTask.xdmAgentTaskDBInit());
    }

    private static XDBProfileInfo[] readProfiles() {
        XDBProfileInfo[] profiles = (XDBProfileInfo[]) XDB.xdbReadListInfo(XDB.XDM_PROFILE_LIST_VIEW);
        assertNotNull(profiles);
        // The profile list view must hold exactly three entries; the loops below index 0 to 2 on
        // that basis.
        assertEquals(3, profiles.length);
        return profiles;
    }

    /** Edits the active profile the way the profile screen saves one. */
    private static void editActiveProfile(String szUrl, String szServerId, String szServerPwd, String szUser, String szPwd) {
        XDBProfileInfo info = XDBProfileAdp.xdbGetProfileInfo();
        XDBUrlInfo url = XTPHttpUtil.xtpURLParser(szUrl);
        info.ServerUrl = url.pURL;
        info.ServerIP = url.pAddress;
        info.ServerPort = url.nPort;
        info.Protocol = url.pProtocol;
        // The _Org fields are set to the same values so both the current and the original URL read
        // back as edited.
        info.ServerUrl_Org = info.ServerUrl;
        info.ServerIP_Org = info.ServerIP;
        info.ServerPort_Org = info.ServerPort;
        info.Protocol_Org = info.Protocol;
        info.ServerID = szServerId;
        info.ServerPwd = szServerPwd;
        info.UserName = szUser;
        info.Password = szPwd;
        XDBProfileAdp.xdbSetProfileInfo(info);
    }

    private static void assertFactoryProfiles() {
        String szDeviceId = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        XDBProfileInfo[] profiles = readProfiles();
        for (int i = 0; i < 3; i++) {
            XDBProfileInfo p = profiles[i];
            assertEquals("https://dm" + (i + 1) + ".policy.example:443/dm", p.ServerUrl);
            assertEquals(p.ServerUrl, p.ServerUrl_Org);
            assertEquals("dm" + (i + 1) + ".policy.example", p.ServerIP_Org);
            assertEquals(443, p.ServerPort_Org);
            assertEquals("https", p.Protocol_Org);
            assertEquals("server" + (i + 1), p.ProfileName);
            assertEquals(XDB.DMINFOMAGIC + i, p.MagicNumber);
            assertTrue(p.ServerID.startsWith("SERVER_ID_PLACEHOLDER"));
            // Each factory profile uses the full device id as its user name; the reset test relies
            // on this to store a different id.
            assertEquals(szDeviceId, p.UserName);
            assertNotNull(p.ConRef);
        }
        assertEquals(szDeviceId, XDBSqlQuery.xdmDbsqlGetDeviceID());
        assertEquals("server1", XDB.XDMNvmClass.tProfileList.ProfileName[0]);
    }

    @Test
    public void factoryProfilesAreEditedAndStoredEncrypted() {
        assertFactoryProfiles();
        // Index 0 is active, so editActiveProfile changes the first row and leaves rows 2 and 3
        // alone.
        assertEquals(0, XDBProfileListAdp.xdbGetProflieIndex());

        editActiveProfile("http://127.0.0.1:18080/dm", "srv-id-1", "srv-secret", "client-user", "client-secret");

        XDBProfileInfo p = readProfiles()[0];
        assertEquals("http://127.0.0.1:18080/dm", p.ServerUrl);
        assertEquals("127.0.0.1", p.ServerIP);
        assertEquals(18080, p.ServerPort);
        assertEquals("http", p.Protocol);
        assertEquals("http://127.0.0.1:18080/dm", p.ServerUrl_Org);
        assertEquals("srv-id-1", p.ServerID);
        assertEquals("srv-secret", p.ServerPwd);
        assertEquals("client-user", p.UserName);
        assertEquals("client-secret", p.Password);
        assertEquals("http://127.0.0.1:18080/dm", XDB.xdbGetServerUrl(0));
        assertEquals("srv-id-1", XDBProfileAdp.xdbGetServerID());
        // the other profiles keep their factory values
        assertEquals("https://dm2.policy.example:443/dm", readProfiles()[1].ServerUrl);

        SQLiteDatabase db = XDMApplication.xdmDbGetReadableDatabase();
        // Row 1 is the first profile, the one edited above; the raw query bypasses the adapter's
        // decryption.
        try (Cursor c = db.rawQuery("select serverurl, serverurl_org, serverid, serverpwd, username, password from profile where rowid = ?", new String[] {"1"})) {
            assertTrue(c.moveToFirst());
            String szKey = XDBAESCrypt.xdbGetCryptionkey();
            // URL columns are stored as base64 text, while the four credential columns below are
            // blobs.
            assertFalse(c.getString(0).contains("127.0.0.1"));
            assertEquals("http://127.0.0.1:18080/dm", XDBAESCrypt.xdbDecryptorStrBase64(c.getString(0), szKey));
            assertEquals("http://127.0.0.1:18080/dm", XDBAESCrypt.xdbDecryptorStrBase64(c.getString(1), szKey));
            String[] plain = {"srv-id-1", "srv-secret", "client-user", "client-secret"};
            for (int i = 0; i < plain.length; i++) {
                byte[] stored = c.getBlob(2 + i);
                // ISO_8859_1 maps every byte to one character, so searching for the plain text
                // works on any cipher bytes.
                assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains(plain[i]));
                assertEquals(plain[i], XDBAESCrypt.xdbDecryptor(stored, szKey));
            }
        } finally {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    @Test
    public void emptyAndBadValuesEncryptToEmptyAndReadBackEmpty() {
        String szKey = XDBAESCrypt.xdbGetCryptionkey();
        // Null, empty and undecodable inputs each give an empty string or an empty array instead
        // of an exception.
        assertEquals("", XDBAESCrypt.xdbEncryptorStrBase64(null, szKey));
        assertEquals("", XDBAESCrypt.xdbEncryptorStrBase64("", szKey));
        assertEquals(0, XDBAESCrypt.xdbEncryptor(null, szKey).length);
        assertEquals(0, XDBAESCrypt.xdbEncryptor("", szKey).length);
        assertEquals("", XDBAESCrypt.xdbDecryptor(null, szKey));
        assertEquals("", XDBAESCrypt.xdbDecryptorStrBase64(null, szKey));
        assertEquals("", XDBAESCrypt.xdbDecryptorStrBase64("not base64 !", szKey));
        assertEquals("", XDBAESCrypt.xdbDecryptor("not a cipher".getBytes(StandardCharsets.UTF_8), szKey));
        // the same text gives the same cipher, so stored values stay readable under one key
        assertArrayEquals(XDBAESCrypt.xdbEncryptor("abc", szKey), XDBAESCrypt.xdbEncryptor("abc", szKey));

        // a profile with empty credentials is written whole and reads back "" (not null)
        editActiveProfile("http://127.0.0.1:18081/dm", "", "", null, "");
        XDBProfileInfo p = readProfiles()[0];
        assertEquals("http://127.0.0.1:18081/dm", p.ServerUrl);
        assertEquals("", p.ServerID);
        assertEquals("", p.ServerPwd);
        assertEquals("", p.UserName);
        assertEquals("", p.Password);
    }

    @Test
    public void deviceIdChangeResetsTheDatabaseAndFullResetRestoresFactoryProfiles() {
        String szDeviceId = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        editActiveProfile("http://127.0.0.1:18082/dm", "srv", "pw", "user", "pw");

        // same device id, or none stored: the edited data stays
        XDMInitAdapter.xdmInitAdpEXTInit();
        assertEquals("http://127.0.0.1:18082/dm", readProfiles()[0].ServerUrl);
        XDBProfileInfo slot1 = readProfiles()[1];
        slot1.UserName = "";
        // Rows are numbered from 1, so row 2 is readProfiles()[1]; an empty user name there leaves
        // no device id to compare.
        XDBSqlQuery.xdmDbUpdateProfileRow(2, slot1);
        XDMInitAdapter.xdmInitAdpEXTInit();
        assertEquals("http://127.0.0.1:18082/dm", readProfiles()[0].ServerUrl);

        // another device id stored: the whole database returns to the factory profiles
        slot1.UserName = szDeviceId + "-old";
        XDBSqlQuery.xdmDbUpdateProfileRow(2, slot1);
        XDMInitAdapter.xdmInitAdpEXTInit();
        assertFactoryProfiles();

        // an explicit full reset does the same
        editActiveProfile("http://127.0.0.1:18083/dm", "srv", "pw", "user", "pw");
        // After this the three factory profiles are expected again, including the device id as
        // user name.
        XDB.xdbFullResetAll();
        assertFactoryProfiles();
    }
}
