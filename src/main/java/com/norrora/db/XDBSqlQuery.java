/*
 * Persists several kinds of records (profile, network, profilelist, fumo, siminfo, polling,
 * accxlistnode, resyncmode, dmagent, notification, spd) in an SQLite database, one table each. Two
 * reset methods drop and recreate tables, and each table then gets insert, delete, update, fetch
 * and exists methods addressed by the integer rowid. Every method opens its own handle from
 * XDMApplication and returns it through xdmDbCloseSQLiteDatabase in a finally block, so no handle
 * is held between calls. Writers copy a caller's record object into ContentValues, and fetchers
 * fill the caller's object in place and return it. Selected URL and credential fields go through
 * XDBAESCrypt in both directions.
 */
package com.norrora.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrora.XDMApplication;
import com.sec.android.norrora.log.FileLog;

/**
 * Has no fields and only static methods, so calls share nothing but the database reached through
 * XDMApplication. Each call is a self-contained open, act, close sequence. Exceptions raised
 * inside the try blocks are caught and handed to FileLog, so callers get an unchanged object,
 * false or an empty string instead of an exception.
 */
public class XDBSqlQuery implements XDBSql {

    /**
     * Empties the network table by dropping it and recreating it with exactly the column list that
     * xdmDbFullReset uses, leaving every other table as it is. Dropping an AUTOINCREMENT table
     * also removes its counter, so the first network row inserted afterwards gets rowid 1 again,
     * and the numbering that callers address rows by starts over.
     */
    public static void xdmDbResetNetworkTable()
    {
        // The handle is obtained outside the try, as in every writer here, so a failure to open
        // propagates to the caller, while failures of the SQL statements below are caught.
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            /* drop network table */
            xdatabase.execSQL("DROP TABLE IF EXISTS network");
            // Runs only if the drop succeeded. If the drop throws, control jumps straight to the
            // catch and the old table and its rows stay in place.
            xdatabase.execSQL("create table if not exists network (rowid integer primary key autoincrement, homeurl text, service integer, active integer, proxyuse integer, napnetworkprofilename text, napbearer integer, napaddrtype integer, napaddr text, nappapid text, nappapsecret text, pxportnbr integer, pxaddrtype integer, pxaddr text, pxpapid text, pxpapsecret text, staticipuse integer, staticip text, staticdnsuse integer, staticdns1 integer, staticdns2 integer, trafficclass integer);");
        }
        catch(Exception e)
        {
            // The failure is passed on only as text. The method returns normally, so the caller
            // has no return value or exception that tells it the reset did not happen.
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Drops all eleven tables this class works with and recreates them empty, in two phases with
     * separate try blocks. An exception during the drops still lets the creates run, but within a
     * phase the first failing statement skips every statement after it. Because each create uses
     * if not exists, a table whose drop failed keeps its old rows and columns. The handle is
     * closed once, in the finally of the second phase, after both phases have run.
     */
    public static void xdmDbFullReset()
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            /* drop tables */
            xdatabase.execSQL("DROP TABLE IF EXISTS profile");
            xdatabase.execSQL("DROP TABLE IF EXISTS network");
            xdatabase.execSQL("DROP TABLE IF EXISTS profilelist");
            xdatabase.execSQL("DROP TABLE IF EXISTS fumo");
            xdatabase.execSQL("DROP TABLE IF EXISTS siminfo");
            xdatabase.execSQL("DROP TABLE IF EXISTS polling");
            xdatabase.execSQL("DROP TABLE IF EXISTS accxlistnode");
            xdatabase.execSQL("DROP TABLE IF EXISTS resyncmode");
            xdatabase.execSQL("DROP TABLE IF EXISTS dmagent");
            xdatabase.execSQL("DROP TABLE IF EXISTS notification");
            xdatabase.execSQL("DROP TABLE IF EXISTS spd");
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        // Each rowid column is declared integer primary key autoincrement, so it aliases the
        // SQLite rowid, and new rows get an id one above the largest ever used in that table,
        // never a deleted one. After these creates the first insert into any table gets rowid 1.
        try
        {
            /* create tables */
            xdatabase.execSQL("create table if not exists profile (rowid integer primary key autoincrement, protocol text, serverurl text, serverip text, serverpath text, serverport integer, protocol_org text, serverurl_org text, serverip_org text, serverpath_org text, serverport_org integer, changedprotocol integer, appid text, authlevel text, serverauthlevel text, authtype integer, serverauthtype integer, username byte, password byte, serverid byte, serverpwd byte, clientnonce text, servernonce text, servernonceformat integer, clientnonceformat integer, profilename text, networkconnname text, prefconref text, magicnumber integer);");
            xdatabase.execSQL("create table if not exists network (rowid integer primary key autoincrement, homeurl text, service integer, active integer, proxyuse integer, napnetworkprofilename text, napbearer integer, napaddrtype integer, napaddr text, nappapid text, nappapsecret text, pxportnbr integer, pxaddrtype integer, pxaddr text, pxpapid text, pxpapsecret text, staticipuse integer, staticip text, staticdnsuse integer, staticdns1 integer, staticdns2 integer, trafficclass integer);");
            xdatabase.execSQL("create table if not exists profilelist (rowid integer primary key autoincrement, networkconnname text, proxyindex integer, profileindex integer, profilename1 text, profilename2 text, profilename3 text, sessionid text, notievent integer, notiopmode integer, notijobid integer, notiresyncmode integer, skipdevdiscovery integer, magicnumber integer, sessionsavestate integer, notiuievent integer, notiretrycount integer, status integer, appid integer, uictype integer, result integer, number integer, text text, len integer, size integer);");
            xdatabase.execSQL("create table if not exists fumo (rowid integer primary key autoincrement, protocol integer, serverurl text, serverip text, serverport integer, objectdownloadprotocol text, objectdownloadurl text, objectdownloadip text, objectdownloadport integer, statusnotifyprotocol text, statusnotifyurl text, statusnotifyip text, statusnotifyport integer, pkgname text, pkgversion text, pkgdesc text, pkgmd5 text, processid text, reporturl text, pkgsize integer, status integer, downloadmode integer, correlator text, resultcode text, initiatedtype integer);");
            xdatabase.execSQL("create table if not exists siminfo (rowid integer primary key autoincrement, imsi text, imsi2 text);");
            xdatabase.execSQL("create table if not exists polling (rowid integer primary key autoincrement, orgversionfileurl text, versionfileurl text, filename text, periodunit text, period integer, time integer, range integer, reportperiod integer, reporttime integer, reportrange integer, nextpollingtime integer, nextreporttime integer);");
            xdatabase.execSQL("create table if not exists accxlistnode (rowid integer primary key autoincrement, account text, appaddr text, appaddrport text, clientappauth text, serverappauth text, toconref text);");
            xdatabase.execSQL("create table if not exists resyncmode (rowid integer primary key autoincrement, nonceresyncmode integer);");
            xdatabase.execSQL("create table if not exists dmagent (rowid integer primary key autoincrement, agenttype integer);");
            // The column names here are mixed case (appId, uiMode, sessinoId, serverId, jobId).
            // The notification methods use the same spellings, and SQLite matches column names
            // regardless of case, so rowId in those queries finds this rowid column.
            xdatabase.execSQL("create table if not exists notification (rowid integer primary key autoincrement, appId integer, uiMode integer, sessinoId text, serverId text, opmode integer, jobId integer);");
            xdatabase.execSQL("create table if not exists spd (rowid integer primary key autoincrement, deviceregister integer, devicecreate integer, deviceupdate integer, pushtype text, pushregid text, status integer, servernonce text, policymode text, eulatime integer, servicetype text);");
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }


    /**
     * Appends one profile row built from every field of dminfo and does not report the new rowid,
     * because the result of insert is discarded. On a fresh table the first insert becomes rowid
     * 1, the second rowid 2, and so on; xdmDbsqlGetDeviceID depends on that by reading rowid 2. A
     * null dminfo, or an exception from an XDBAESCrypt call, stops the method before insert, so no
     * row is written.
     */
    public static void xdmDbInsertProfileRow(XDBProfileInfo dminfo)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("protocol", dminfo.Protocol);
            // Both server URLs go through xdbEncryptorStrBase64 with the key from
            // xdbGetCryptionkey and are reversed by xdbDecryptorStrBase64 in xdmDbFetchProfileRow.
            // The other address parts (ip, path, port) are stored as given.
            initialValues.put("serverurl", XDBAESCrypt.xdbEncryptorStrBase64(dminfo.ServerUrl, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("serverip", dminfo.ServerIP);
            initialValues.put("serverpath", dminfo.ServerPath);
            initialValues.put("serverport", dminfo.ServerPort);

            initialValues.put("protocol_org", dminfo.Protocol_Org);
            initialValues.put("serverurl_org", XDBAESCrypt.xdbEncryptorStrBase64(dminfo.ServerUrl_Org, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("serverip_org", dminfo.ServerIP_Org);
            initialValues.put("serverpath_org", dminfo.ServerPath_Org);
            initialValues.put("serverport_org", dminfo.ServerPort_Org);
            // bChangedProtocol is a boolean. When ContentValues is bound to the insert it becomes
            // 1 or 0, and xdmDbFetchProfileRow turns that back into a boolean by testing for
            // non-zero.
            initialValues.put("changedprotocol", dminfo.bChangedProtocol);

            initialValues.put("appid", dminfo.AppID);
            initialValues.put("authlevel", dminfo.AuthLevel);
            initialValues.put("serverauthlevel", dminfo.ServerAuthLevel);
            initialValues.put("authtype", dminfo.AuthType);
            initialValues.put("serverauthtype", dminfo.nServerAuthType);

            // The four credential fields use the plain xdbEncryptor variant rather than the Base64
            // one. That is why the fetch reads these columns with getBlob instead of getString,
            // and both sides must change together.
            initialValues.put("username", XDBAESCrypt.xdbEncryptor(dminfo.UserName, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("password", XDBAESCrypt.xdbEncryptor(dminfo.Password, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("serverid", XDBAESCrypt.xdbEncryptor(dminfo.ServerID, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("serverpwd", XDBAESCrypt.xdbEncryptor(dminfo.ServerPwd, XDBAESCrypt.xdbGetCryptionkey()));

            initialValues.put("clientnonce", dminfo.ClientNonce);
            initialValues.put("servernonce", dminfo.ServerNonce);
            initialValues.put("servernonceformat", dminfo.ServerNonceFormat);
            initialValues.put("clientnonceformat", dminfo.ClientNonceFormat);

            initialValues.put("profilename", dminfo.ProfileName);
            initialValues.put("networkconnname", dminfo.NetworkConnName);
            initialValues.put("prefconref", dminfo.PrefConRef);
            initialValues.put("magicnumber", dminfo.MagicNumber);

            // SQLiteDatabase.insert reports its own SQL errors by returning -1 rather than
            // throwing. That return is ignored here, so a rejected insert reaches neither the
            // catch nor the caller.
            xdatabase.insert("profile", null, initialValues);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Deletes the profile row with the given rowid. A rowid with no row deletes nothing and raises
     * no error. The long is concatenated into the where clause, so rowId 3 gives rowid=3. Because
     * the column is AUTOINCREMENT, the freed id is not handed out again by later inserts.
     */
    public static void xdmDbDeleteProfileRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("profile", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Overwrites every data column of the profile row with the given rowid from dminfo, applying
     * the same XDBAESCrypt calls as the insert so the stored form matches what the fetch expects.
     * If no row has that rowid, update changes zero rows and creates nothing. A caller that may
     * face a missing row has to check xdmDbExistsProfileRow and insert instead. The affected-row
     * count is discarded.
     */
    public static void xdmDbUpdateProfileRow(long rowId, XDBProfileInfo dminfo)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("protocol", dminfo.Protocol);
            args.put("serverurl", XDBAESCrypt.xdbEncryptorStrBase64(dminfo.ServerUrl, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("serverip", dminfo.ServerIP);
            args.put("serverpath", dminfo.ServerPath);
            args.put("serverport", dminfo.ServerPort);

            args.put("protocol_org", dminfo.Protocol_Org);
            args.put("serverurl_org", XDBAESCrypt.xdbEncryptorStrBase64(dminfo.ServerUrl_Org, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("serverip_org", dminfo.ServerIP_Org);
            args.put("serverpath_org", dminfo.ServerPath_Org);
            args.put("serverport_org", dminfo.ServerPort_Org);
            args.put("changedprotocol", dminfo.bChangedProtocol);

            args.put("appid", dminfo.AppID);
            args.put("authlevel", dminfo.AuthLevel);
            args.put("serverauthlevel", dminfo.ServerAuthLevel);
            args.put("authtype", dminfo.AuthType);
            args.put("serverauthtype", dminfo.nServerAuthType);

            args.put("username", XDBAESCrypt.xdbEncryptor(dminfo.UserName, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("password", XDBAESCrypt.xdbEncryptor(dminfo.Password, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("serverid", XDBAESCrypt.xdbEncryptor(dminfo.ServerID, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("serverpwd", XDBAESCrypt.xdbEncryptor(dminfo.ServerPwd, XDBAESCrypt.xdbGetCryptionkey()));

            args.put("clientnonce", dminfo.ClientNonce);
            args.put("servernonce", dminfo.ServerNonce);
            args.put("servernonceformat", dminfo.ServerNonceFormat);
            args.put("clientnonceformat", dminfo.ClientNonceFormat);

            args.put("profilename", dminfo.ProfileName);
            args.put("networkconnname", dminfo.NetworkConnName);
            args.put("prefconref", dminfo.PrefConRef);
            args.put("magicnumber", dminfo.MagicNumber);

            // The where clause compares rowid with the argument, so rowId 1 gives rowid=1. It
            // matches at most one row because rowid is the primary key.
            xdatabase.update("profile", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Fills dminfo from the profile row with the given rowid and returns the same object typed as
     * Object, so callers cast it back. When the row is missing or the open or query throws, no
     * field changes, so the return value cannot tell a miss from a hit; xdmDbExistsProfileRow
     * answers that. If a read or a decryption throws partway, the fields assigned before it keep
     * their new values and the later ones keep their old ones.
     */
    public static Object xdmDbFetchProfileRow(long rowId, XDBProfileInfo dminfo)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        // Position in this projection is the index the getters below use: serverurl is 2,
        // changedprotocol 11, username 17 and magicnumber 28. Inserting a name here shifts every
        // later index. Index 0, rowid, is selected but never read.
        String FROM[]={"rowid", "protocol", "serverurl", "serverip",
                "serverpath", "serverport", "protocol_org", "serverurl_org",
                "serverip_org", "serverpath_org", "serverport_org", "changedprotocol",
                "appid", "authlevel", "serverauthlevel", "authtype", "serverauthtype",
                "username", "password", "serverid", "serverpwd",
                "clientnonce", "servernonce", "servernonceformat", "clientnonceformat",
                "profilename", "networkconnname", "prefconref", "magicnumber"};
        String WHERE = "rowid=" + rowId;

        try
        {
            // Unlike the writers, the handle is opened inside the try, so a failure to open is
            // caught too and dminfo comes back unchanged.
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            // The leading true asks for DISTINCT rows. Since the where clause pins the primary
            // key, the cursor holds zero or one row either way.
            cursor = xdatabase.query(true, "profile", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                // A new cursor sits before its first row, so the first moveToNext lands on the
                // single matched row and the second ends the loop.
                while (cursor.moveToNext())
                {
                    dminfo.Protocol = cursor.getString(1);
                    dminfo.ServerUrl = XDBAESCrypt.xdbDecryptorStrBase64(cursor.getString(2), XDBAESCrypt.xdbGetCryptionkey());
                    dminfo.ServerIP = cursor.getString(3);
                    dminfo.ServerPath = cursor.getString(4);
                    dminfo.ServerPort = cursor.getInt(5);

                    dminfo.Protocol_Org = cursor.getString(6);
                    dminfo.ServerUrl_Org = XDBAESCrypt.xdbDecryptorStrBase64(cursor.getString(7), XDBAESCrypt.xdbGetCryptionkey());
                    dminfo.ServerIP_Org = cursor.getString(8);
                    dminfo.ServerPath_Org = cursor.getString(9);
                    dminfo.ServerPort_Org = cursor.getInt(10);
                    // Any non-zero stored value means true. The 1 written for true restores true,
                    // and the 0 written for false restores false.
                    if( (cursor.getInt(11)) != 0)
                        dminfo.bChangedProtocol = true;
                    else
                        dminfo.bChangedProtocol = false;

                    dminfo.AppID = cursor.getString(12);
                    dminfo.AuthLevel = cursor.getString(13);
                    dminfo.ServerAuthLevel = cursor.getString(14);
                    dminfo.AuthType = cursor.getInt(15);
                    dminfo.nServerAuthType = cursor.getInt(16);

                    // The credential columns come back as blobs and are decrypted with the same
                    // key call used when writing, matching the xdbEncryptor calls in the insert
                    // and update.
                    dminfo.UserName = XDBAESCrypt.xdbDecryptor(cursor.getBlob(17), XDBAESCrypt.xdbGetCryptionkey());
                    dminfo.Password = XDBAESCrypt.xdbDecryptor(cursor.getBlob(18), XDBAESCrypt.xdbGetCryptionkey());
                    dminfo.ServerID = XDBAESCrypt.xdbDecryptor(cursor.getBlob(19), XDBAESCrypt.xdbGetCryptionkey());
                    dminfo.ServerPwd = XDBAESCrypt.xdbDecryptor(cursor.getBlob(20), XDBAESCrypt.xdbGetCryptionkey());

                    dminfo.ClientNonce = cursor.getString(21);
                    dminfo.ServerNonce = cursor.getString(22);
                    dminfo.ServerNonceFormat = cursor.getInt(23);
                    dminfo.ClientNonceFormat = cursor.getInt(24);

                    dminfo.ProfileName = cursor.getString(25);
                    dminfo.NetworkConnName = cursor.getString(26);
                    dminfo.PrefConRef = cursor.getString(27);
                    dminfo.MagicNumber = cursor.getInt(28);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            // The cursor is closed before the handle is given back. Doing it in the finally means
            // it happens even when a read above threw.
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return dminfo;
    }

    /**
     * Reports whether a profile row with the given rowid exists by running the same query as
     * xdmDbFetchProfileRow and checking that the cursor has at least one row. It returns false
     * both when the row is absent and when opening or querying throws, so false also covers a
     * database failure.
     */
    public static boolean xdmDbExistsProfileRow(long rowId)
    {
        String FROM[]={"rowid", "protocol", "serverurl", "serverip",
                "serverpath", "serverport", "protocol_org", "serverurl_org",
                "serverip_org", "serverpath_org", "serverport_org", "changedprotocol",
                "appid", "authlevel", "serverauthlevel", "authtype", "serverauthtype",
                "username", "password", "serverid", "serverpwd",
                "clientnonce", "servernonce", "servernonceformat", "clientnonceformat",
                "profilename", "networkconnname", "prefconref", "magicnumber"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean ret = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "profile", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                ret = true;
            }
            else
            {
                //Not found
                ret = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return ret;
    }


    /**
     * Returns the decrypted username column of the profile row whose rowid is fixed at 2. It
     * returns the empty string when that row is missing, the cursor cannot move to it, or any step
     * throws. Rowid 2 is the second profile inserted since the table was last created, because
     * AUTOINCREMENT numbers from 1 and never reuses ids. Deleting that row makes this method
     * return empty even if other profiles remain.
     */
    public static String xdmDbsqlGetDeviceID(){
        String deviceID = "";
        Cursor         cursor = null;
        SQLiteDatabase xdatabase = null;
        String FROM[] = { "username" };

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            // Only the username column is projected, so the blob is at index 0 in the getBlob call
            // below.
            cursor = xdatabase.query(true, "profile", FROM, "rowid=2", null, null, null, null, null);

            if ( cursor != null && cursor.getCount() > 0)
            {
                // moveToFirst is enough because the primary-key match yields at most one row, and
                // the count check has already ruled out an empty cursor.
                if ( cursor.moveToFirst() )
                {
                    deviceID = XDBAESCrypt.xdbDecryptor(cursor.getBlob(0), XDBAESCrypt.xdbGetCryptionkey());
                }
            }
        }
        catch(Exception e)
        {
            // Unlike the other catch blocks, this one hands the whole exception to printStackTrace
            // rather than its toString text. deviceID stays at its empty default.
            FileLog.DEBUG.printStackTrace(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        // Runs after the finally, so on every failure path it receives the empty default rather
        // than a partial value.
        FileLog.DEBUG.H("xdbsqlGetdeviceID : " + deviceID);
        return deviceID;
    }

    /**
     * Appends one network row built from ConRef and its nested NAP, NAP.Auth, PX, PX.Auth and
     * tAdvSetting objects. A null in any of those nested references throws before the insert and
     * is caught, so no row is written. None of these fields pass through XDBAESCrypt, and the new
     * rowid is not returned.
     */
    public static void xdmDbInsertNetworkRow(XDBInfoConRef ConRef)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("homeurl", ConRef.m_szHomeUrl);
            initialValues.put("service", ConRef.nService);
            initialValues.put("active", ConRef.Active);
            // Active, bProxyUse and the two tAdvSetting use flags are booleans. They are written
            // as 1 or 0 and turned back by the non-zero tests in xdmDbFetchNetworkRow.
            initialValues.put("proxyuse", ConRef.bProxyUse);
            initialValues.put("napnetworkprofilename", ConRef.NAP.NetworkProfileName);
            initialValues.put("napbearer", ConRef.NAP.nBearer);
            initialValues.put("napaddrtype", ConRef.NAP.nAddrType);
            initialValues.put("napaddr", ConRef.NAP.Addr);
            initialValues.put("nappapid", ConRef.NAP.Auth.PAP_ID);
            initialValues.put("nappapsecret", ConRef.NAP.Auth.PAP_Secret);
            initialValues.put("pxportnbr", ConRef.PX.nPortNbr);
            initialValues.put("pxaddrtype", ConRef.PX.nAddrType);
            initialValues.put("pxaddr", ConRef.PX.Addr);
            initialValues.put("pxpapid", ConRef.PX.Auth.PAP_ID);
            initialValues.put("pxpapsecret", ConRef.PX.Auth.PAP_Secret);
            initialValues.put("staticipuse", ConRef.tAdvSetting.bStaticIpUse);
            initialValues.put("staticip", ConRef.tAdvSetting.m_szStaticIp);
            initialValues.put("staticdnsuse", ConRef.tAdvSetting.bStaticDnsUse);
            // staticdns1 and staticdns2 are integer columns, and xdmDbFetchNetworkRow reads them
            // back with getInt into szStaticDns1 and szStaticDns2.
            initialValues.put("staticdns1", ConRef.tAdvSetting.szStaticDns1);
            initialValues.put("staticdns2", ConRef.tAdvSetting.szStaticDns2);
            initialValues.put("trafficclass", ConRef.tAdvSetting.nTrafficClass);

            xdatabase.insert("network", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes only the network row with that rowid, and a missing row is not an error. The
     * remaining rows keep their ids, and with AUTOINCREMENT the freed id is never handed out
     * again, so a later insert gets a higher id than any used before.
     */
    public static void xdmDbDeleteNetworkRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("network", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Rewrites every data column of an existing network row from conref, with the same
     * field-to-column mapping as xdmDbInsertNetworkRow, so a column added to one has to be added
     * to the other. An absent rowid updates zero rows and creates nothing. The same null rule for
     * the nested objects applies.
     */
    public static void xdmDbUpdateNetworkRow(long rowId, XDBInfoConRef conref)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("homeurl", conref.m_szHomeUrl);
            args.put("service", conref.nService);
            args.put("active", conref.Active);
            args.put("proxyuse", conref.bProxyUse);
            args.put("napnetworkprofilename", conref.NAP.NetworkProfileName);
            args.put("napbearer", conref.NAP.nBearer);
            args.put("napaddrtype", conref.NAP.nAddrType);
            args.put("napaddr", conref.NAP.Addr);
            args.put("nappapid", conref.NAP.Auth.PAP_ID);
            args.put("nappapsecret", conref.NAP.Auth.PAP_Secret);
            args.put("pxportnbr", conref.PX.nPortNbr);
            args.put("pxaddrtype", conref.PX.nAddrType);
            args.put("pxaddr", conref.PX.Addr);
            args.put("pxpapid", conref.PX.Auth.PAP_ID);
            args.put("pxpapsecret", conref.PX.Auth.PAP_Secret);
            args.put("staticipuse", conref.tAdvSetting.bStaticIpUse);
            args.put("staticip", conref.tAdvSetting.m_szStaticIp);
            args.put("staticdnsuse", conref.tAdvSetting.bStaticDnsUse);
            args.put("staticdns1", conref.tAdvSetting.szStaticDns1);
            args.put("staticdns2", conref.tAdvSetting.szStaticDns2);
            args.put("trafficclass", conref.tAdvSetting.nTrafficClass);

            xdatabase.update("network", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Copies the network row with the given rowid into conref and returns conref itself. The
     * nested NAP, PX and tAdvSetting objects are written into, not created, so they must already
     * exist. A null NAP, for example, stops the copy after bProxyUse has been set. On a miss,
     * conref is untouched.
     */
    public static Object xdmDbFetchNetworkRow(long rowId, XDBInfoConRef conref)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        // The array index is the getter index below: homeurl is 1, napaddr 8, pxportnbr 11,
        // staticdns1 19 and trafficclass 21.
        String FROM[]={"rowid", "homeurl", "service", "active",
                "proxyuse", "napnetworkprofilename", "napbearer", "napaddrtype",
                "napaddr", "nappapid", "nappapsecret", "pxportnbr",
                "pxaddrtype", "pxaddr", "pxpapid", "pxpapsecret",
                "staticipuse", "staticip", "staticdnsuse", "staticdns1",
                "staticdns2", "trafficclass"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "network", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    conref.m_szHomeUrl = cursor.getString(1);
                    conref.nService = cursor.getInt(2);
                    // Stored flags come back as integers, and non-zero maps to true. The same test
                    // is repeated for proxyuse, staticipuse and staticdnsuse at indexes 4, 16 and
                    // 18.
                    if( (cursor.getInt(3)) != 0)
                        conref.Active = true;
                    else
                        conref.Active = false;
                    if( (cursor.getInt(4)) != 0)
                        conref.bProxyUse = true;
                    else
                        conref.bProxyUse = false;
                    conref.NAP.NetworkProfileName = cursor.getString(5);
                    conref.NAP.nBearer = cursor.getInt(6);
                    conref.NAP.nAddrType = cursor.getInt(7);
                    conref.NAP.Addr = cursor.getString(8);
                    conref.NAP.Auth.PAP_ID = cursor.getString(9);
                    conref.NAP.Auth.PAP_Secret = cursor.getString(10);
                    conref.PX.nPortNbr = cursor.getInt(11);
                    conref.PX.nAddrType = cursor.getInt(12);
                    conref.PX.Addr = cursor.getString(13);
                    conref.PX.Auth.PAP_ID = cursor.getString(14);
                    conref.PX.Auth.PAP_Secret = cursor.getString(15);
                    if( (cursor.getInt(16)) != 0)
                        conref.tAdvSetting.bStaticIpUse = true;
                    else
                        conref.tAdvSetting.bStaticIpUse = false;
                    conref.tAdvSetting.m_szStaticIp = cursor.getString(17);
                    if( (cursor.getInt(18)) != 0)
                        conref.tAdvSetting.bStaticDnsUse = true;
                    else
                        conref.tAdvSetting.bStaticDnsUse = false;
                    conref.tAdvSetting.szStaticDns1 = cursor.getInt(19);
                    conref.tAdvSetting.szStaticDns2 = cursor.getInt(20);
                    conref.tAdvSetting.nTrafficClass = cursor.getInt(21);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return conref;
    }

    /**
     * Returns true only when the query for that rowid yields at least one row. An absent row and a
     * caught exception both give false. It pairs with xdmDbUpdateNetworkRow, which cannot create a
     * row: true means update, false means insert.
     */
    public static boolean xdmDbExistsNetworkRow(long rowId)
    {
        String FROM[]={"rowid", "homeurl", "service", "active",
                "proxyuse", "napnetworkprofilename", "napbearer", "napaddrtype",
                "napaddr", "nappapid", "nappapsecret", "pxportnbr",
                "pxaddrtype", "pxaddr", "pxpapid", "pxpapsecret",
                "staticipuse", "staticip", "staticdnsuse", "staticdns1",
                "staticdns2", "trafficclass"};

        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "network", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                // Found
                bRet = true;
            }
            else
            {
                // Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return bRet;
    }

    /**
     * Appends one profilelist row from profilelist and its NotiResumeState and tUicResultKeep
     * sub-objects. ProfileName must have at least three entries, because indexes 0x00 to 0x02 fill
     * profilename1 to profilename3. A shorter array throws before the insert, so nothing is
     * written.
     */
    public static void xdmDbInsertProfileListRow(XDBProfileListInfo profilelist)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("networkconnname", profilelist.m_szNetworkConnName);
            initialValues.put("proxyindex", profilelist.nProxyIndex);
            initialValues.put("profileindex", profilelist.Profileindex);
            initialValues.put("profilename1", profilelist.ProfileName[0x00]);
            initialValues.put("profilename2", profilelist.ProfileName[0x01]);
            initialValues.put("profilename3", profilelist.ProfileName[0x02]);
            initialValues.put("sessionid", profilelist.m_szSessionID);
            initialValues.put("notievent", profilelist.nNotiEvent);
            initialValues.put("notiopmode", profilelist.nNotiOpMode);
            initialValues.put("notijobid", profilelist.nNotiJobId);
            initialValues.put("notiresyncmode", profilelist.nNotiReSyncMode);
            // bSkipDevDiscovery is a boolean written as 1 or 0, and xdmDbFetchProfileListRow maps
            // it back with a non-zero test.
            initialValues.put("skipdevdiscovery", profilelist.bSkipDevDiscovery);
            initialValues.put("magicnumber", profilelist.MagicNumber);

            initialValues.put("sessionsavestate", profilelist.NotiResumeState.nSessionSaveState);
            initialValues.put("notiuievent", profilelist.NotiResumeState.nNotiUiEvent);
            initialValues.put("notiretrycount", profilelist.NotiResumeState.nNotiRetryCount);

            // The tUicResultKeep fields go into the status, appid, uictype, result, number, text,
            // len and size columns. The appid here is an integer column, unlike the text appid
            // column of the profile table.
            initialValues.put("status", profilelist.tUicResultKeep.eStatus);
            initialValues.put("appid", profilelist.tUicResultKeep.appId);
            initialValues.put("uictype", profilelist.tUicResultKeep.UICType);
            initialValues.put("result", profilelist.tUicResultKeep.result);
            initialValues.put("number", profilelist.tUicResultKeep.number);
            initialValues.put("text", profilelist.tUicResultKeep.m_szText);
            initialValues.put("len", profilelist.tUicResultKeep.nLen);
            initialValues.put("size", profilelist.tUicResultKeep.nSize);

            xdatabase.insert("profilelist", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the profilelist row with that rowid. Fetching the same rowid afterwards finds no row
     * and leaves the caller's object unchanged.
     */
    public static void xdmDbDeleteProfileListRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("profilelist", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Overwrites all 24 data columns of the profilelist row with that rowid. The same three-slot
     * ProfileName rule as the insert applies, and a rowid with no row changes nothing.
     */
    public static void xdmDbUpdateProfileListRow(long rowId, XDBProfileListInfo profilelist)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("networkconnname", profilelist.m_szNetworkConnName);
            args.put("proxyindex", profilelist.nProxyIndex);
            args.put("profileindex", profilelist.Profileindex);
            args.put("profilename1", profilelist.ProfileName[0x00]);
            args.put("profilename2", profilelist.ProfileName[0x01]);
            args.put("profilename3", profilelist.ProfileName[0x02]);
            args.put("sessionid", profilelist.m_szSessionID);
            args.put("notievent", profilelist.nNotiEvent);
            args.put("notiopmode", profilelist.nNotiOpMode);
            args.put("notijobid", profilelist.nNotiJobId);
            args.put("notiresyncmode", profilelist.nNotiReSyncMode);
            args.put("skipdevdiscovery", profilelist.bSkipDevDiscovery);
            args.put("magicnumber", profilelist.MagicNumber);

            args.put("sessionsavestate", profilelist.NotiResumeState.nSessionSaveState);
            args.put("notiuievent", profilelist.NotiResumeState.nNotiUiEvent);
            args.put("notiretrycount", profilelist.NotiResumeState.nNotiRetryCount);

            args.put("status", profilelist.tUicResultKeep.eStatus);
            args.put("appid", profilelist.tUicResultKeep.appId);
            args.put("uictype", profilelist.tUicResultKeep.UICType);
            args.put("result", profilelist.tUicResultKeep.result);
            args.put("number", profilelist.tUicResultKeep.number);
            args.put("text", profilelist.tUicResultKeep.m_szText);
            args.put("len", profilelist.tUicResultKeep.nLen);
            args.put("size", profilelist.tUicResultKeep.nSize);

            xdatabase.update("profilelist", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Fills profilelist, its ProfileName array and its two sub-objects from the row with that
     * rowid and returns the same object. The array and sub-objects are assigned into, not
     * replaced, so the caller must allocate them, with ProfileName holding at least three slots. A
     * miss leaves every field as it was.
     */
    public static Object xdmDbFetchProfileListRow(long rowId, XDBProfileListInfo profilelist)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        // The array index is the getter index below: networkconnname is 1, profilename1 4,
        // notijobid 10, status 17 and size 24.
        String FROM[]={"rowid", "networkconnname", "proxyindex", "profileindex",
                "profilename1", "profilename2", "profilename3", "sessionid",
                "notievent", "notiopmode", "notijobid", "notiresyncmode",
                "skipdevdiscovery", "magicnumber", "sessionsavestate", "notiuievent",
                "notiretrycount", "status", "appid", "uictype",
                "result", "number", "text", "len", "size"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "profilelist", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    profilelist.m_szNetworkConnName = cursor.getString(1);
                    profilelist.nProxyIndex = cursor.getInt(2);
                    profilelist.Profileindex = cursor.getInt(3);
                    profilelist.ProfileName[0x00] = cursor.getString(4);
                    profilelist.ProfileName[0x01] = cursor.getString(5);
                    profilelist.ProfileName[0x02] = cursor.getString(6);
                    profilelist.m_szSessionID = cursor.getString(7);
                    profilelist.nNotiEvent = cursor.getInt(8);
                    profilelist.nNotiOpMode = cursor.getInt(9);
                    // notijobid is read with getLong, so nNotiJobId keeps a stored value above the
                    // int range, such as 3000000000, which getInt would narrow.
                    profilelist.nNotiJobId = cursor.getLong(10);
                    profilelist.nNotiReSyncMode = cursor.getInt(11);
                    if( (cursor.getInt(12)) != 0)
                        profilelist.bSkipDevDiscovery = true;
                    else
                        profilelist.bSkipDevDiscovery = false;
                    profilelist.MagicNumber = cursor.getInt(13);
                    profilelist.NotiResumeState.nSessionSaveState = cursor.getInt(14);
                    profilelist.NotiResumeState.nNotiUiEvent = cursor.getInt(15);
                    profilelist.NotiResumeState.nNotiRetryCount = cursor.getInt(16);
                    profilelist.tUicResultKeep.eStatus = cursor.getInt(17);
                    profilelist.tUicResultKeep.appId = cursor.getInt(18);
                    profilelist.tUicResultKeep.UICType = cursor.getInt(19);
                    profilelist.tUicResultKeep.result = cursor.getInt(20);
                    profilelist.tUicResultKeep.number = cursor.getInt(21);
                    profilelist.tUicResultKeep.m_szText = cursor.getString(22);
                    profilelist.tUicResultKeep.nLen = cursor.getInt(23);
                    profilelist.tUicResultKeep.nSize = cursor.getInt(24);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return profilelist;
    }

    /**
     * Answers whether the profilelist row with that rowid exists. False also results when opening
     * or querying throws, so an absent row and a database failure look the same.
     */
    public static boolean xdmDbExistsProfileListRow(long rowId)
    {
        String FROM[]={"rowid", "networkconnname", "proxyindex", "profileindex",
                "profilename1", "profilename2", "profilename3", "sessionid",
                "notievent", "notiopmode", "notijobid", "notiresyncmode",
                "skipdevdiscovery", "magicnumber", "sessionsavestate", "notiuievent",
                "notiretrycount", "status", "appid", "uictype",
                "result", "number", "text", "len", "size"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "profilelist", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return bRet;
    }

    /**
     * Appends one fumo row from fumoinfo. The serverurl, objectdownloadurl and statusnotifyurl
     * fields pass through xdbEncryptorStrBase64. The matching ip, port and protocol fields, and
     * reporturl, are stored as given. An exception from any of those calls, or a null fumoinfo,
     * stops the method before the insert.
     */
    public static void xdmDbInsertFUMORow(XDBFumoInfo fumoinfo)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("protocol", fumoinfo.m_szProtocol);
            initialValues.put("serverurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szServerUrl, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("serverip", fumoinfo.m_szServerIP);
            initialValues.put("serverport", fumoinfo.m_nServerPort);
            initialValues.put("objectdownloadprotocol", fumoinfo.m_szObjectDownloadProtocol);
            initialValues.put("objectdownloadurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szObjectDownloadUrl, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("objectdownloadip", fumoinfo.m_szObjectDownloadIP);
            initialValues.put("objectdownloadport", fumoinfo.m_nObjectDownloadPort);
            initialValues.put("statusnotifyprotocol", fumoinfo.m_szStatusNotifyProtocol);
            initialValues.put("statusnotifyurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szStatusNotifyUrl, XDBAESCrypt.xdbGetCryptionkey()));
            initialValues.put("statusnotifyip", fumoinfo.m_szStatusNotifyIP);
            initialValues.put("statusnotifyport", fumoinfo.m_nStatusNotifyPort);
            initialValues.put("pkgname", fumoinfo.m_szPkgName);
            initialValues.put("pkgversion", fumoinfo.m_szPkgVer);
            initialValues.put("pkgdesc", fumoinfo.m_szPkgDesc);
            initialValues.put("pkgmd5", fumoinfo.m_szPkgMD5);
            initialValues.put("processid", fumoinfo.m_szProcessId);
            initialValues.put("reporturl", fumoinfo.m_szReportUrl);
            initialValues.put("pkgsize", fumoinfo.m_nPkgSize);
            initialValues.put("status", fumoinfo.m_nStatus);
            // m_nDownloadMode holds a boolean written as 1 or 0. xdmDbFetchFUMORow maps 0 to false
            // and anything else to true.
            initialValues.put("downloadmode", fumoinfo.m_nDownloadMode);
            initialValues.put("correlator", fumoinfo.m_szCorrelator);
            initialValues.put("resultcode", fumoinfo.m_szResultCode);
            initialValues.put("initiatedtype", fumoinfo.m_nInitiatedType);

            xdatabase.insert("fumo", null, initialValues);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the fumo row with that rowid. A missing row is not an error, and the id is not
     * reused by later inserts.
     */
    public static void xdmDbDeleteFUMORow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("fumo", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Fills fumoinfo from the fumo row with that rowid and returns fumoinfo. The three URL columns
     * are decrypted with xdbDecryptorStrBase64 and the same key call used on write. fumoinfo is
     * left unchanged when no row matches. If a decryption throws midway, earlier fields keep the
     * values already assigned.
     */
    public static Object xdmDbFetchFUMORow(long rowId, XDBFumoInfo fumoinfo)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        // The array index is the getter index below: serverurl is 2, objectdownloadurl 6,
        // statusnotifyurl 10, downloadmode 21 and initiatedtype 24.
        String FROM[]={"rowid", "protocol", "serverurl", "serverip",
                "serverport", "objectdownloadprotocol", "objectdownloadurl",
                "objectdownloadip", "objectdownloadport", "statusnotifyprotocol",
                "statusnotifyurl", "statusnotifyip", "statusnotifyport",
                "pkgname", "pkgversion", "pkgdesc", "pkgmd5",
                "processid", "reporturl", "pkgsize", "status",
                "downloadmode", "correlator", "resultcode", "initiatedtype"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "fumo", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    fumoinfo.m_szProtocol = cursor.getString(1);
                    fumoinfo.m_szServerUrl = XDBAESCrypt.xdbDecryptorStrBase64(cursor.getString(2), XDBAESCrypt.xdbGetCryptionkey());
                    fumoinfo.m_szServerIP = cursor.getString(3);
                    fumoinfo.m_nServerPort = cursor.getInt(4);
                    fumoinfo.m_szObjectDownloadProtocol = cursor.getString(5);
                    fumoinfo.m_szObjectDownloadUrl = XDBAESCrypt.xdbDecryptorStrBase64(cursor.getString(6), XDBAESCrypt.xdbGetCryptionkey());
                    fumoinfo.m_szObjectDownloadIP = cursor.getString(7);
                    fumoinfo.m_nObjectDownloadPort = cursor.getInt(8);
                    fumoinfo.m_szStatusNotifyProtocol = cursor.getString(9);
                    fumoinfo.m_szStatusNotifyUrl = XDBAESCrypt.xdbDecryptorStrBase64(cursor.getString(10), XDBAESCrypt.xdbGetCryptionkey());
                    fumoinfo.m_szStatusNotifyIP = cursor.getString(11);
                    fumoinfo.m_nStatusNotifyPort = cursor.getInt(12);
                    fumoinfo.m_szPkgName = cursor.getString(13);
                    fumoinfo.m_szPkgVer = cursor.getString(14);
                    fumoinfo.m_szPkgDesc = cursor.getString(15);
                    fumoinfo.m_szPkgMD5 = cursor.getString(16);
                    fumoinfo.m_szProcessId = cursor.getString(17);
                    fumoinfo.m_szReportUrl = cursor.getString(18);
                    // pkgsize is read with getInt, so sizes up to 2147483647 come back unchanged.
                    fumoinfo.m_nPkgSize = cursor.getInt(19);
                    fumoinfo.m_nStatus = cursor.getInt(20);
                    // Tests for zero, the mirror of the non-zero tests elsewhere, with the same
                    // outcome: 0 gives false and any other value gives true.
                    if( (cursor.getInt(21)) == 0)
                        fumoinfo.m_nDownloadMode = false;
                    else
                        fumoinfo.m_nDownloadMode = true;
                    fumoinfo.m_szCorrelator= cursor.getString(22);
                    fumoinfo.m_szResultCode= cursor.getString(23);
                    fumoinfo.m_nInitiatedType = cursor.getInt(24);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return fumoinfo;
    }

    /**
     * Rewrites all fumo data columns of an existing row and encrypts the same three URLs as the
     * insert, so a later fetch decrypts them the same way. A missing rowid changes nothing,
     * because update never inserts.
     */
    public static void xdmDbUpdateFUMORow(long rowId, XDBFumoInfo fumoinfo)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("protocol", fumoinfo.m_szProtocol);
            args.put("serverurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szServerUrl, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("serverip", fumoinfo.m_szServerIP);
            args.put("serverport", fumoinfo.m_nServerPort);
            args.put("objectdownloadprotocol", fumoinfo.m_szObjectDownloadProtocol);
            args.put("objectdownloadurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szObjectDownloadUrl, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("objectdownloadip", fumoinfo.m_szObjectDownloadIP);
            args.put("objectdownloadport", fumoinfo.m_nObjectDownloadPort);
            args.put("statusnotifyprotocol", fumoinfo.m_szStatusNotifyProtocol);
            args.put("statusnotifyurl", XDBAESCrypt.xdbEncryptorStrBase64(fumoinfo.m_szStatusNotifyUrl, XDBAESCrypt.xdbGetCryptionkey()));
            args.put("statusnotifyip", fumoinfo.m_szStatusNotifyIP);
            args.put("statusnotifyport", fumoinfo.m_nStatusNotifyPort);
            args.put("pkgname", fumoinfo.m_szPkgName);
            args.put("pkgversion", fumoinfo.m_szPkgVer);
            args.put("pkgdesc", fumoinfo.m_szPkgDesc);
            args.put("pkgmd5", fumoinfo.m_szPkgMD5);
            args.put("processid", fumoinfo.m_szProcessId);
            args.put("reporturl", fumoinfo.m_szReportUrl);
            args.put("pkgsize", fumoinfo.m_nPkgSize);
            args.put("status", fumoinfo.m_nStatus);
            args.put("downloadmode", fumoinfo.m_nDownloadMode);
            args.put("correlator", fumoinfo.m_szCorrelator);
            args.put("resultcode", fumoinfo.m_szResultCode);
            args.put("initiatedtype", fumoinfo.m_nInitiatedType);

            xdatabase.update("fumo", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when a fumo row with that rowid exists, and false when it does not or when the
     * open or query throws.
     */
    public static boolean xdmDbExistsFUMORow(long rowId)
    {
        String FROM[]={"rowid", "protocol", "serverurl", "serverip",
                "serverport", "objectdownloadprotocol", "objectdownloadurl",
                "objectdownloadip", "objectdownloadport", "statusnotifyprotocol",
                "statusnotifyurl", "statusnotifyip", "statusnotifyport",
                "pkgname", "pkgversion", "pkgdesc", "pkgmd5",
                "processid", "reporturl", "pkgsize", "status",
                "downloadmode", "correlator", "resultcode", "initiatedtype"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "fumo", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }

        return bRet;
    }

    /**
     * Appends a siminfo row holding the two IMSI strings as given. The columns carry no NOT NULL
     * constraint, so a null field is stored as SQL NULL.
     */
    public static void xdmDbInsertSimInfoRow(XDBSimInfo siminfo)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("imsi", siminfo.m_szIMSI);
            initialValues.put("imsi2", siminfo.m_szIMSI2);
            xdatabase.insert("siminfo", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the siminfo row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeleteSimInfoRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("siminfo", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Copies imsi and imsi2 of the row with that rowid into siminfo and returns it. The strings
     * come back exactly as stored, with no decryption step. A missing row leaves siminfo
     * untouched.
     */
    public static Object xdmDbFetchSimInfoRow(long rowId, XDBSimInfo siminfo)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        String FROM[]= {"rowid", "imsi", "imsi2"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "siminfo", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    siminfo.m_szIMSI = cursor.getString(1);
                    siminfo.m_szIMSI2 = cursor.getString(2);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return siminfo;
    }

    /**
     * Rewrites both IMSI columns of the row with that rowid. If no such row exists, nothing is
     * written and no row is created.
     */
    public static void xdmDbUpdateSimInfoRow(long rowId, XDBSimInfo siminfo)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("imsi", siminfo.m_szIMSI);
            args.put("imsi2", siminfo.m_szIMSI2);

            xdatabase.update("siminfo", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when a siminfo row with that rowid exists, and false otherwise or on a caught
     * exception.
     */
    public static boolean xdmDbExistsSimInfoRow(long rowId)
    {
        String FROM[] = {"rowid", "imsi", "imsi2"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {

            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "siminfo", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }

        return bRet;
    }

    /**
     * Appends one polling row. The two next-time fields are read back with getLong in the fetch,
     * so their full long range survives the round trip. The period, time, range and report fields
     * are read back with getInt.
     */
    public static void xdmDbInsertPollingRow(XDBPollingInfo pollingInfo)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("orgversionfileurl", pollingInfo.m_szOrgVersionUrl);
            initialValues.put("versionfileurl", pollingInfo.m_szVersionUrl);
            initialValues.put("filename", pollingInfo.m_szFileName);
            initialValues.put("periodunit", pollingInfo.m_szPeriodUnit);
            initialValues.put("period", pollingInfo.nPeriod);
            initialValues.put("time", pollingInfo.nTime);
            initialValues.put("range", pollingInfo.nRange);
            initialValues.put("reportperiod", pollingInfo.nReportPeriod);
            initialValues.put("reporttime", pollingInfo.nReportTime);
            initialValues.put("reportrange", pollingInfo.nReportRange);
            initialValues.put("nextpollingtime", pollingInfo.m_nextpollingtime);
            initialValues.put("nextreporttime", pollingInfo.m_nextreporttime);

            xdatabase.insert("polling", null, initialValues);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the polling row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeletePollingRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("polling", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Fills pollingInfo from the polling row with that rowid and returns it, leaving it untouched
     * when no row matches.
     */
    public static Object xdmDbFetchPollingRow(long rowId, XDBPollingInfo pollingInfo)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        // The array index is the getter index below: filename is 3, period 5, nextpollingtime 11
        // and nextreporttime 12.
        String FROM[]={"rowid", "orgversionfileurl", "versionfileurl", "filename",
                "periodunit", "period", "time", "range",
                "reportperiod", "reporttime", "reportrange", "nextpollingtime", "nextreporttime"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "polling", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    pollingInfo.m_szOrgVersionUrl = cursor.getString(1);
                    pollingInfo.m_szVersionUrl = cursor.getString(2);
                    pollingInfo.m_szFileName = cursor.getString(3);
                    pollingInfo.m_szPeriodUnit = cursor.getString(4);
                    pollingInfo.nPeriod = cursor.getInt(5);
                    pollingInfo.nTime = cursor.getInt(6);
                    pollingInfo.nRange = cursor.getInt(7);
                    pollingInfo.nReportPeriod = cursor.getInt(8);
                    pollingInfo.nReportTime = cursor.getInt(9);
                    pollingInfo.nReportRange = cursor.getInt(10);
                    pollingInfo.m_nextpollingtime = cursor.getLong(11);
                    pollingInfo.m_nextreporttime = cursor.getLong(12);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return pollingInfo;
    }

    /**
     * Rewrites all twelve polling data columns of the row with that rowid. A missing rowid changes
     * nothing.
     */
    public static void xdmDbUpdatePollingRow(long rowId, XDBPollingInfo pollingInfo)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("orgversionfileurl", pollingInfo.m_szOrgVersionUrl);
            args.put("versionfileurl", pollingInfo.m_szVersionUrl);
            args.put("filename", pollingInfo.m_szFileName);
            args.put("periodunit", pollingInfo.m_szPeriodUnit);
            args.put("period", pollingInfo.nPeriod);
            args.put("time", pollingInfo.nTime);
            args.put("range", pollingInfo.nRange);
            args.put("reportperiod", pollingInfo.nReportPeriod);
            args.put("reporttime", pollingInfo.nReportTime);
            args.put("reportrange", pollingInfo.nReportRange);
            args.put("nextpollingtime", pollingInfo.m_nextpollingtime);
            args.put("nextreporttime", pollingInfo.m_nextreporttime);

            xdatabase.update("polling", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when a polling row with that rowid exists, and false otherwise or on a caught
     * exception.
     */
    public static boolean xdmDbExistsPollingRow(long rowId)
    {
        String FROM[]={"rowid", "orgversionfileurl", "versionfileurl", "filename",
                "periodunit", "period", "time", "range",
                "reportperiod", "reporttime", "reportrange", "nextpollingtime",
                "nextreporttime"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "polling", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }

        return bRet;
    }

    /**
     * Appends one accxlistnode row of six strings. appaddrport is a text column, so a port is
     * stored in whatever string form the caller gives.
     */
    public static void xdmDbInsertAccXListNodeRow(XDBAccXNodeInfo accxnode)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("account", accxnode.m_szAccount);
            initialValues.put("appaddr", accxnode.m_szAppAddr);
            initialValues.put("appaddrport", accxnode.m_szAppAddrPort);
            initialValues.put("clientappauth", accxnode.m_szClientAppAuth);
            initialValues.put("serverappauth", accxnode.m_szServerAppAuth);
            initialValues.put("toconref", accxnode.m_szToConRef);

            xdatabase.insert("accxlistnode", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the accxlistnode row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeleteAccXListNodeRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("accxlistnode", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Copies the six string columns of the row with that rowid into accxnode, at indexes 1 to 6,
     * and returns it. A missing row leaves accxnode as it was.
     */
    public static Object xdmDbFetchAccXListNodeRow(long rowId, XDBAccXNodeInfo accxnode)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        String FROM[]={"rowid", "account", "appaddr", "appaddrport",
                "clientappauth", "serverappauth", "toconref"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "accxlistnode", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    accxnode.m_szAccount = cursor.getString(1);
                    accxnode.m_szAppAddr = cursor.getString(2);
                    accxnode.m_szAppAddrPort = cursor.getString(3);
                    accxnode.m_szClientAppAuth = cursor.getString(4);
                    accxnode.m_szServerAppAuth = cursor.getString(5);
                    accxnode.m_szToConRef = cursor.getString(6);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return accxnode;
    }

    /**
     * Rewrites the six accxlistnode columns of the row with that rowid. A missing rowid changes
     * nothing.
     */
    public static void xdmDbUpdateAccXListNodeRow(long rowId, XDBAccXNodeInfo accxnode)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("account", accxnode.m_szAccount);
            args.put("appaddr", accxnode.m_szAppAddr);
            args.put("appaddrport", accxnode.m_szAppAddrPort);
            args.put("clientappauth", accxnode.m_szClientAppAuth);
            args.put("serverappauth", accxnode.m_szServerAppAuth);
            args.put("toconref", accxnode.m_szToConRef);

            xdatabase.update("accxlistnode", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when an accxlistnode row with that rowid exists, and false otherwise or on a
     * caught exception.
     */
    public static boolean xdmDbExistsAccXListNodeRow(long rowId)
    {
        String FROM[]={"rowid", "account", "appaddr", "appaddrport",
                "clientappauth", "serverappauth", "toconref"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "accxlistnode", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }

        return bRet;
    }

    /**
     * Appends a resyncmode row holding the single boolean nNoceResyncMode, stored as 1 or 0.
     */
    public static void xdmDbInsertResyncModeRow(XDBResyncModeInfo resyncmode)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("nonceresyncmode", resyncmode.nNoceResyncMode);
            xdatabase.insert("resyncmode", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the resyncmode row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeleteResyncModeRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("resyncmode", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Reads the stored flag of the row with that rowid into resyncmode and returns it, leaving it
     * untouched on a miss.
     */
    public static Object xdmDbFetchResyncModeRow(long rowId, XDBResyncModeInfo resyncmode)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        String FROM[]={"rowid", "nonceresyncmode"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "resyncmode", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    // 0 reads as false and anything else as true, restoring the boolean written by
                    // the insert or update.
                    if( (cursor.getInt(1)) == 0)
                        resyncmode.nNoceResyncMode = false;
                    else
                        resyncmode.nNoceResyncMode = true;
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return resyncmode;
    }

    /**
     * Rewrites the flag of the resyncmode row with that rowid. A missing rowid changes nothing.
     */
    public static void xdmDbUpdateResyncModeRow(long rowId, XDBResyncModeInfo resyncmode)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("nonceresyncmode", resyncmode.nNoceResyncMode);

            xdatabase.update("resyncmode", args, "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when a resyncmode row with that rowid exists, and false otherwise or on a
     * caught exception.
     */
    public static boolean xdmDbExistsResyncModeRow(long rowId)
    {
        String FROM[]={"rowid", "nonceresyncmode"};
        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "resyncmode", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }

        return bRet;
    }

    /**
     * Appends a dmagent row with the integer m_nAgentType. This group names its handle db instead
     * of xdatabase but follows the same open, act, close pattern.
     */
    public static void xdmDbInsertAgentInfoRow(XDBAgentInfo DmAgentInfo)
    {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            values.put("agenttype", DmAgentInfo.m_nAgentType);

            db.insert("dmagent", null, values);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Removes the dmagent row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeleteAgentInfoRow(long RowId)
    {
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            db.delete("dmagent", "rowid=" + RowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Reads agenttype of the row with that rowid into DmAgentInfo and returns it, leaving it
     * untouched on a miss.
     */
    public static Object xdmDbFetchAgentInfoRow(long RowId, XDBAgentInfo DmAgentInfo)
    {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String FROM[]={"rowid", "agenttype"};
        String WHERE = "rowid=" + RowId;

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "dmagent", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    DmAgentInfo.m_nAgentType = cursor.getInt(1);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
        return DmAgentInfo;
    }

    /**
     * Rewrites agenttype of the dmagent row with that rowid. A missing rowid changes nothing.
     */
    public static void xdmDbUpdateAgentInfoRow(long RowId, XDBAgentInfo DmAgentInfo)
    {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            values.put("agenttype", DmAgentInfo.m_nAgentType);

            db.update("dmagent", values, "rowid=" + RowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Returns true when a dmagent row with that rowid exists, and false otherwise or on a caught
     * exception.
     */
    public static boolean xdmDbExistsAgentInfoRow(long RowId)
    {
        String FROM[]={"rowid", "agenttype"};
        String WHERE = "rowid=" + RowId;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean bRet = false;

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "dmagent", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }

        return bRet;
    }

    /**
     * Appends a notification row. m_szSessionId goes into the column spelled sessinoId, the
     * spelling every read and update here also uses, so the spellings have to change together.
     * notiInfo.rowId is not written, because the new row gets its own id.
     */
    public static void xdmDbInsertNotiRow(XDBNotiInfo notiInfo)
    {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            values.put("appId", notiInfo.appId);
            values.put("uiMode", notiInfo.uiMode);
            values.put("sessinoId", notiInfo.m_szSessionId);
            values.put("serverId", notiInfo.m_szServerId);
            values.put("opmode", notiInfo.opMode);
            // jobId is put as held in notiInfo and read back with getLong by both fetch methods.
            values.put("jobId", notiInfo.jobId);

            db.insert("notification", null, values);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Removes the notification row with that rowid. The rowid argument keeps this overload apart
     * from the column-based ones below.
     */
    public static void xdmDbDeleteNotiRow(long rowId){
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            db.delete("notification", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Removes every notification row whose named column equals colData. The name and number are
     * joined into the clause, so jobId and 7 give jobId=7, and several rows can go at once. A
     * szColName that is not a column makes the delete throw, which is caught, and no row is
     * removed.
     */
    public static void xdmDbDeleteNotiRow(String szColName, int colData){
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            db.delete("notification", szColName + "=" + colData, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Removes every notification row whose named column equals szColData as a bound value. For the
     * integer columns SQLite converts a numeric string such as 5 before comparing. A null
     * szColData becomes the text null through String.valueOf, so it matches only rows holding that
     * literal text, not SQL NULL.
     */
    public static void xdmDbDeleteNotiRow(String szColName, String szColData){
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            // the value is bound as an argument instead of being spliced into the clause
            db.delete("notification", szColName + "=?", new String[] { String.valueOf(szColData) });
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Clears the notification table: a null where clause makes SQLiteDatabase.delete remove every
     * row. The AUTOINCREMENT counter stays, so the next insert still gets a higher rowid than any
     * earlier one.
     */
    public static void xdmDbDeleteNotiRow(){
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            db.delete("notification", null, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Reads one notification row into notiInfo, including its rowid, so the caller can later
     * update or delete that exact row. With no where clause and no ORDER BY, SQLite decides which
     * row comes first when several exist. An empty table leaves notiInfo unchanged.
     */
    public static Object xdmDbFetchNotiRow(XDBNotiInfo notiInfo){
        Cursor         cursor = null;
        SQLiteDatabase db = null;
        // rowId selects the rowid column, because SQLite column names ignore case.
        String FROM[] = {"rowId", "appId", "uiMode",
                "sessinoId", "serverId", "opmode", "jobId"};

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "notification", FROM, null, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                // only the first row is read
                cursor.moveToNext();

                // The rowid is read with getInt, narrowing it to int for notiInfo.rowId.
                notiInfo.rowId = cursor.getInt(0);
                notiInfo.appId = cursor.getInt(1);
                notiInfo.uiMode = cursor.getInt(2);
                notiInfo.m_szSessionId = cursor.getString(3);
                notiInfo.m_szServerId = cursor.getString(4);
                notiInfo.opMode = cursor.getInt(5);
                notiInfo.jobId = cursor.getLong(6);
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }

        return notiInfo;
    }

    /**
     * Reads the notification row with the given rowid into notiInfo, including that rowid, and
     * returns the same object. A miss leaves notiInfo as it was.
     */
    public static Object xdmDbFetchNotiRow(long rowId, XDBNotiInfo notiInfo){
        Cursor         cursor = null;
        SQLiteDatabase db = null;
        String FROM[] = { "rowId", "appId", "uiMode",
                "sessinoId", "serverId", "opmode", "jobId" };
        // Written rowId here; SQLite matches it against the rowid column regardless of case.
        String WHERE = "rowId=" + rowId;

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "notification", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    notiInfo.rowId = cursor.getInt(0);
                    notiInfo.appId = cursor.getInt(1);
                    notiInfo.uiMode = cursor.getInt(2);
                    notiInfo.m_szSessionId = cursor.getString(3);
                    notiInfo.m_szServerId = cursor.getString(4);
                    notiInfo.opMode = cursor.getInt(5);
                    notiInfo.jobId = cursor.getLong(6);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }

        return notiInfo;
    }

    /**
     * Rewrites appId, uiMode, sessinoId, serverId, opmode and jobId of the row chosen by the rowId
     * argument. notiInfo.rowId is ignored. A rowid with no row changes nothing.
     */
    public static void xdmDbUpdateNotiRow(long rowId, XDBNotiInfo notiInfo){
        ContentValues values = new ContentValues();
        SQLiteDatabase db = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            values.put("appId", notiInfo.appId);
            values.put("uiMode", notiInfo.uiMode);
            values.put("sessinoId", notiInfo.m_szSessionId);
            values.put("serverId", notiInfo.m_szServerId);
            values.put("opmode", notiInfo.opMode);
            values.put("jobId", notiInfo.jobId);

            db.update("notification", values, "rowId=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }
    }

    /**
     * Returns true when the notification table holds at least one row. It pairs with the
     * no-argument xdmDbFetchNotiRow, which reads one of those rows. A caught exception also gives
     * false.
     */
    public static boolean xdmDbExistNotiRow(){
        String FROM[] = {"rowId", "appId", "uiMode",
                "sessinoId", "serverId", "opmode", "jobId"};
        Cursor         cursor = null;
        SQLiteDatabase db = null;
        boolean        bRet = false;

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "notification", FROM, null, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }

        return bRet;
    }

    /**
     * Returns true when a notification row with that rowid exists, and false otherwise or on a
     * caught exception.
     */
    public static boolean xdmDbExistNotiRow(long rowId){
        String FROM[] = { "rowId", "appId", "uiMode",
                "sessinoId", "serverId", "opmode", "jobId" };
        String WHERE = "rowId=" + rowId;
        Cursor         cursor = null;
        SQLiteDatabase db = null;
        boolean        bRet = false;

        try
        {
            db = XDMApplication.xdmDbGetReadableDatabase();
            cursor = db.query(true, "notification", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                //Found
                bRet = true;
            }
            else
            {
                //Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(db);
        }

        return bRet;
    }

    /**
     * Appends an spd row from spdinfo. servernonce and pushregid are stored as given, without
     * XDBAESCrypt, and the new rowid is not returned.
     */
    public static void xdmDbInsertSpdRow(XDBSpdInfo spdinfo)
    {
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            initialValues.put("deviceregister", spdinfo.m_nDeviceRegi);
            initialValues.put("devicecreate", spdinfo.m_nDeviceCreate);
            initialValues.put("deviceupdate", spdinfo.m_nDeviceUpdate);
            initialValues.put("pushtype", spdinfo.m_szPushType);
            initialValues.put("pushregid", spdinfo.m_szPushRegID);
            initialValues.put("status", spdinfo.m_nSPDState);
            initialValues.put("servernonce", spdinfo.m_szSPDServerNonce);
            initialValues.put("policymode", spdinfo.m_szPolicyMode);
            initialValues.put("eulatime", spdinfo.m_nEulaTime);
            initialValues.put("servicetype", spdinfo.m_szServiceType);

            xdatabase.insert("spd", null, initialValues);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Removes the spd row with that rowid, and a missing row is not an error.
     */
    public static void xdmDbDeleteSpdRow(long rowId)
    {
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();
        try
        {
            xdatabase.delete("spd", "rowid=" + rowId, null);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Fills spdinfo from the spd row with that rowid and returns it, leaving it untouched when no
     * row matches.
     */
    public static Object xdmDbFetchSpdRow(long rowId, XDBSpdInfo spdinfo)
    {
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;

        // The array index is the getter index below: pushtype is 4, status 6, eulatime 9 and
        // servicetype 10.
        String FROM[]= {"rowid", "deviceregister", "devicecreate",
                "deviceupdate", "pushtype", "pushregid", "status", "servernonce",
                "policymode", "eulatime", "servicetype"};
        String WHERE = "rowid=" + rowId;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "spd", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    spdinfo.m_nDeviceRegi = cursor.getInt(1);
                    spdinfo.m_nDeviceCreate = cursor.getInt(2);
                    spdinfo.m_nDeviceUpdate = cursor.getInt(3);
                    spdinfo.m_szPushType = cursor.getString(4);
                    spdinfo.m_szPushRegID = cursor.getString(5);
                    spdinfo.m_nSPDState = cursor.getInt(6);
                    spdinfo.m_szSPDServerNonce = cursor.getString(7);
                    spdinfo.m_szPolicyMode = cursor.getString(8);
                    // eulatime is read with getLong, so m_nEulaTime keeps the full stored long
                    // value.
                    spdinfo.m_nEulaTime = cursor.getLong(9);
                    spdinfo.m_szServiceType = cursor.getString(10);
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return spdinfo;
    }

    /**
     * Rewrites all ten spd data columns of the row with that rowid. A missing rowid changes
     * nothing and creates no row.
     */
    public static void xdmDbUpdateSpdRow(long rowId, XDBSpdInfo spdinfo)
    {
        ContentValues args = new ContentValues();
        SQLiteDatabase xdatabase = XDMApplication.xdmDbGetWritableDatabase();

        try
        {
            args.put("deviceregister", spdinfo.m_nDeviceRegi);
            args.put("devicecreate", spdinfo.m_nDeviceCreate);
            args.put("deviceupdate", spdinfo.m_nDeviceUpdate);
            args.put("pushtype", spdinfo.m_szPushType);
            args.put("pushregid", spdinfo.m_szPushRegID);
            args.put("status", spdinfo.m_nSPDState);
            args.put("servernonce", spdinfo.m_szSPDServerNonce);
            args.put("policymode", spdinfo.m_szPolicyMode);
            args.put("eulatime", spdinfo.m_nEulaTime);
            args.put("servicetype", spdinfo.m_szServiceType);

            xdatabase.update("spd", args, "rowid=" + rowId, null);

        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
    }

    /**
     * Returns true when an spd row with that rowid exists, and false when it does not or when
     * opening or querying throws.
     */
    public static boolean xdmDbExistsSpdRow(long rowId)
    {
        String FROM[] = {"rowid", "deviceregister", "devicecreate",
                "deviceupdate", "pushtype", "pushregid", "status", "servernonce",
                "policymode", "eulatime", "servicetype"};

        String WHERE = "rowid=" + rowId;
        Cursor cursor = null;
        SQLiteDatabase xdatabase = null;
        boolean bRet = false;

        try
        {
            xdatabase = XDMApplication.xdmDbGetReadableDatabase();
            cursor = xdatabase.query(true, "spd", FROM, WHERE, null, null, null, null, null);

            if (cursor != null && cursor.getCount()>0)
            {
                // Found
                bRet = true;
            }
            else
            {
                // Not found
                bRet = false;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            XDMApplication.xdmDbCloseSQLiteDatabase(xdatabase);
        }
        return bRet;
    }

}
