/*
 * Opens the app's SQLite database through the Android SQLiteOpenHelper lifecycle: the framework
 * calls onCreate on first open and onUpgrade when the stored version is older than 11. Both paths
 * build the same eleven tables through one schema routine, and the drop routine removes those same
 * eleven. Every table keys on an autoincrement integer rowid. Two private helpers can probe for a
 * column and add one, writing a default into row 1.
 */
package com.norrora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.norrora.log.FileLog;

public class XDBSqlHelper extends SQLiteOpenHelper implements XDBSql, XSPDInterface
{
	public XDBSqlHelper(Context context)
	{
		// Database file name and schema version 11; raising the version makes the framework call
		// onUpgrade on existing installs, and null selects the default cursor factory.
		super(context, "policydmdb.db", null, 11);
	}

	public void onCreate(SQLiteDatabase db)
	{
		FileLog.DEBUG.I("");
		xdmDbCreateAllTable(db);
	}

	/**
	 * Runs only when crossing from below 11 to 11 or higher, for example 9 to 11; an upgrade
	 * starting at 11, such as 11 to 12, leaves the tables unchanged. The branch discards all
	 * stored rows, recreates empty tables, then resets through XDB.xdbFullResetFFS and sets the
	 * notification bar state to 0.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		FileLog.DEBUG.I("oldVersion : " + oldVersion + ", newVersion : " + newVersion);
		
		if(oldVersion < 11 && newVersion >= 11)
		{
			xdmDbDropAllTable(db);
			xdmDbCreateAllTable(db);
			XDB.xdbFullResetFFS();

			XDMApplication.xdmSetNotibarState(0);
		}
	}
	
	/**
	 * Uses create if not exists, so rerunning it on a populated database leaves existing tables
	 * and rows alone. All statements share one try block: if one fails, the tables after it are
	 * not created and the exception is only logged, so onCreate still returns normally.
	 */
	private void xdmDbCreateAllTable(SQLiteDatabase db)
	{
		FileLog.DEBUG.I("");
		
		try
		{
			String create_table_query = "create table if not exists profile (rowid integer primary key autoincrement, protocol text, serverurl text, serverip text, serverpath text, " +
										"serverport integer, protocol_org text, serverurl_org text, serverip_org text, serverpath_org text, " +
										"serverport_org integer, changedprotocol integer, appid text, authlevel text, serverauthlevel text, authtype integer, serverauthtype integer, " +
										"username byte, password byte, serverid byte, serverpwd byte, clientnonce text, " +
										"servernonce text, servernonceformat integer, clientnonceformat integer, profilename text, networkconnname text, " +
										"prefconref text, magicnumber integer);";
			db.execSQL(create_table_query);
	
			create_table_query = "create table if not exists network (rowid integer primary key autoincrement, homeurl text, service integer, active integer, " +
				    			"proxyuse integer, napnetworkprofilename text, napbearer integer, " + 
				    			"napaddrtype integer, napaddr text, nappapid text, nappapsecret text, " +
				    			"pxportnbr integer, pxaddrtype integer, pxaddr text, pxpapid text, " + 
								"pxpapsecret text, staticipuse integer, staticip text, staticdnsuse integer, staticdns1 integer, staticdns2 integer, trafficclass integer);";
			db.execSQL(create_table_query);
	
			create_table_query = "create table if not exists profilelist (rowid integer primary key autoincrement, networkconnname text, proxyindex integer, profileindex integer, profilename1 text, profilename2 text, " +
									"profilename3 text, sessionid text, notievent integer, notiopmode integer, notijobid integer, " +
									"notiresyncmode integer, skipdevdiscovery integer, magicnumber integer, sessionsavestate integer, notiuievent integer, " +
									"notiretrycount integer, status integer, appid integer, uictype integer, " +
									"result integer, number integer, text text, len integer, " +
									"size integer);";
			db.execSQL(create_table_query);
	

			create_table_query = "create table if not exists fumo (rowid integer primary key autoincrement, protocol integer, serverurl text, serverip text, serverport integer, " + 
									"objectdownloadprotocol text, objectdownloadurl text, objectdownloadip text, objectdownloadport integer, statusnotifyprotocol text, " +
									"statusnotifyurl text, statusnotifyip text, statusnotifyport integer, pkgname text, pkgversion text, " +
									"pkgdesc text, pkgmd5 text, processid text, reporturl text, pkgsize integer, " +
									"status integer, downloadmode integer, correlator text, resultcode text, initiatedtype integer);";
			db.execSQL(create_table_query);
	
			create_table_query = "create table if not exists siminfo (rowid integer primary key autoincrement, imsi text, imsi2 text);";
			db.execSQL(create_table_query);
	
			create_table_query = "create table if not exists polling (rowid integer primary key autoincrement, orgversionfileurl text, versionfileurl text, filename text, periodunit text, period integer, " +
	    							"time integer, range integer, reportperiod integer, reporttime integer, reportrange integer, " +
	    							"nextpollingtime integer, nextreporttime integer);";
			db.execSQL(create_table_query);
			
			create_table_query = "create table if not exists accxlistnode (rowid integer primary key autoincrement, account text, appaddr text, appaddrport text, clientappauth text, serverappauth text, " +
									"toconref text);";
			db.execSQL(create_table_query);
	
			create_table_query = "create table if not exists resyncmode (rowid integer primary key autoincrement, nonceresyncmode integer);";
			db.execSQL(create_table_query);
			
			create_table_query = "create table if not exists dmagent (rowid integer primary key autoincrement, agenttype integer);";
			db.execSQL(create_table_query);

			create_table_query = "create table if not exists notification (rowid integer primary key autoincrement, appId integer, uiMode integer, sessinoId text, serverId text, opmode integer, jobId integer);";
			db.execSQL(create_table_query);

			create_table_query = "create table if not exists spd (rowid integer primary key autoincrement, deviceregister integer, devicecreate integer, deviceupdate integer, pushtype text, pushregid text, status integer, servernonce text, policymode text, eulatime integer, servicetype text);";
			db.execSQL(create_table_query);
		}
		catch (Exception e_Zip)
		{
			FileLog.DEBUG.E(e_Zip.toString());
		}
	}

	/**
	 * Static, so it works on any open database handle; IF EXISTS keeps absent tables from raising,
	 * but a failing statement stops the remaining drops and is only logged.
	 */
	public static void xdmDbDropAllTable(SQLiteDatabase db)
	{
		FileLog.DEBUG.I("");
		
		try
		{
			db.execSQL("DROP TABLE IF EXISTS profile");
			db.execSQL("DROP TABLE IF EXISTS network");		
	
			db.execSQL("DROP TABLE IF EXISTS profilelist");		
			db.execSQL("DROP TABLE IF EXISTS fumo");
			db.execSQL("DROP TABLE IF EXISTS siminfo");
	
			db.execSQL("DROP TABLE IF EXISTS polling");
			db.execSQL("DROP TABLE IF EXISTS accxlistnode");
			db.execSQL("DROP TABLE IF EXISTS resyncmode");
			db.execSQL("DROP TABLE IF EXISTS dmagent");
			db.execSQL("DROP TABLE IF EXISTS notification");
			db.execSQL("DROP TABLE IF EXISTS spd");
		}
		catch (Exception e_Zip)
		{
			FileLog.DEBUG.E(e_Zip.toString());
		}
	}

	/**
	 * Returns true when the column cannot be selected, meaning it still needs adding: a missing
	 * column or table makes rawQuery throw, which is caught and leaves bUpdate true, while a query
	 * that yields any column returns false. The cursor is closed in finally on both paths.
	 */
	@SuppressWarnings("unused")
	private boolean xdmDbExistCheckColumn(SQLiteDatabase db, String szTableName, String szColumn)
	{
		boolean bUpdate = true;

		Cursor cursor = null;

		try
		{
			String sql = "select " + szColumn + " from " + szTableName;
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.getColumnCount() > 0)
			{
				bUpdate = false;
			}
		}
		catch(Exception ex)
		{
			FileLog.DEBUG.I(ex.toString());
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return bUpdate;
	}

	/**
	 * Adds the column with ALTER TABLE and then writes the default only into the row whose rowid
	 * is 1; other rows keep NULL, and a null or empty default becomes an empty string. Example:
	 * table spd, column x, type text, default null runs ALTER TABLE spd ADD x text, then sets x to
	 * an empty string on row 1. If the column already exists, ALTER throws, the update is skipped
	 * and the error is logged at info level.
	 */
	private void xdmDbAddColumn(SQLiteDatabase db, String szTabelName, String szColumn, String szType, String szDefaultValue)
	{
		try
		{
			String szSql = "ALTER TABLE " + szTabelName + " ADD " + szColumn + " " + szType;

			ContentValues initialValues = new ContentValues();
			if(TextUtils.isEmpty(szDefaultValue))
			{
				initialValues.put(szColumn, "");
			}
			else
			{
				initialValues.put(szColumn, szDefaultValue);
			}

			db.execSQL(szSql);
			db.update(szTabelName, initialValues, "rowid=1", null);
			FileLog.DEBUG.I("Database Add Column : " + szTabelName + " / " + szColumn + " / " + szType);
		}
		catch(Exception ex)
		{
			FileLog.DEBUG.I(ex.toString());
		}
	}
}
