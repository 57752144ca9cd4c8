/*
 * Constants for a local SQLite database. Each table gets an int id, a table name, one String per
 * column and a long row number, followed by shared return codes, the file name, the schema version
 * and one CREATE TABLE statement per table. Code that builds queries from the column constants
 * only finds a column if the constant and the CREATE string spell it the same way, so renaming a
 * column means changing both. As interface fields, all members are implicitly public, static and
 * final, and every String here is a compile-time constant.
 */
package com.norrora.db;

/**
 *	XDM DB - SQL
 */
public interface XDBSql {

	/**
	 * Network group: the id, the "network" table name and its columns, which appear in
	 * DATABASE_NETWORK_CREATE in this same order. No two group ids in this interface share a
	 * value.
	 */
	int xdmSqlDbIdNetworkInfo = 128;
	String XDB_NETWORK_TABLE = "network";
	String XDM_SQL_DB_NETWORK_HOMEURL = "homeurl";
	String XDM_SQL_DB_NETWORK_SERVICE = "service";
	String XDM_SQL_DB_NETWORK_ACTIVE = "active";
	String XDM_SQL_DB_NETWORK_PROXYUSE = "proxyuse";
	String XDM_SQL_DB_NETWORK_NAP_NETWORKPROFILENAME = "napnetworkprofilename";
	String XDM_SQL_DB_NETWORK_NAP_BEARER = "napbearer";
	String XDM_SQL_DB_NETWORK_NAP_ADDRTYPE = "napaddrtype";
	String XDM_SQL_DB_NETWORK_NAP_ADDR = "napaddr";
	String XDM_SQL_DB_NETWORK_NAP_AUTH_PAPID = "nappapid";
	String XDM_SQL_DB_NETWORK_NAP_AUTH_PAPSECRET = "nappapsecret";
	String XDM_SQL_DB_NETWORK_PX_PORTNBR = "pxportnbr";
	String XDM_SQL_DB_NETWORK_PX_ADDRTYPE = "pxaddrtype";
	String XDM_SQL_DB_NETWORK_PX_ADDR = "pxaddr";
	String XDM_SQL_DB_NETWORK_PX_AUTH_PAPID = "pxpapid";
	String XDM_SQL_DB_NETWORK_PX_AUTH_PAPSECRET = "pxpapsecret";
	String XDM_SQL_DB_NETWORK_ADVSETTING_STATICIPUSE = "staticipuse";
	String XDM_SQL_DB_NETWORK_ADVSETTING_STATICIP = "staticip";
	String XDM_SQL_DB_NETWORK_ADVSETTING_STATICDNSUSE = "staticdnsuse";
	String XDM_SQL_DB_NETWORK_ADVSETTING_STATICDNS1 = "staticdns1";
	String XDM_SQL_DB_NETWORK_ADVSETTING_STATICDNS2 = "staticdns2";
	String XDM_SQL_DB_NETWORK_ADVSETTING_TRAFFICCLASS = "trafficclass";

	/**
	 * Row number of the network record. Because rowid is declared integer primary key
	 * autoincrement, the first plain insert into a never-used table gets rowid 1. AUTOINCREMENT
	 * never reuses a deleted number, so after row 1 is deleted a plain insert gets 2, and lookups
	 * by this constant find nothing unless the row is inserted with rowid 1 explicitly.
	 */
	long XDM_SQL_DB_NETWORK1_ROWID = 1;

	/**
	 * Account list group. All six of its columns are declared text in
	 * DATABASE_ACCXLISTNODE_CREATE, including appaddrport, so a number written there is stored as
	 * text under SQLite's text affinity.
	 */
	int xdmSqlDbIdAccXNode = 131;
	String XDB_ACCXLISTNODE_TABLE = "accxlistnode";
	String XDM_SQL_DB_ACCXLISTNODE_ACCOUNT = "account";
	String XDM_SQL_DB_ACCXLISTNODE_APPADDR = "appaddr";
	String XDM_SQL_DB_ACCXLISTNODE_APPADDRPORT = "appaddrport";
	String XDM_SQL_DB_ACCXLISTNODE_CLIENTAPPAUTH = "clientappauth";
	String XDM_SQL_DB_ACCXLISTNODE_SERVERAPPAUTH = "serverappauth";
	String XDM_SQL_DB_ACCXLISTNODE_TOCONREF = "toconref";

	long XDM_SQL_DB_ACCXLISTNODE_ROWID = 1;

	/**
	 * Profile list group. The constants fall into plain fields, NOTIRESUMESTATE fields and
	 * UICRESULTKEEP fields, but all of them are columns of the one profilelist table and keep this
	 * order in DATABASE_PROFILELIST_CREATE.
	 */
	int xdmSqlDbIdProfileList = 81;
	String XDB_PROFILELIST_TABLE = "profilelist";
	String XDM_SQL_DB_PROFILELIST_NETWORKCONNNAME = "networkconnname";
	String XDM_SQL_DB_PROFILELIST_PROXYINDEX = "proxyindex";
	String XDM_SQL_DB_PROFILELIST_PROFILEINDEX = "profileindex";
	String XDM_SQL_DB_PROFILELIST_PROFILENAME1 = "profilename1";
	String XDM_SQL_DB_PROFILELIST_PROFILENAME2 = "profilename2";
	String XDM_SQL_DB_PROFILELIST_PROFILENAME3 = "profilename3";
	String XDM_SQL_DB_PROFILELIST_SESSIONID = "sessionid";
	String XDM_SQL_DB_PROFILELIST_NOTIEVENT = "notievent";
	String XDM_SQL_DB_PROFILELIST_NOTIOPMODE = "notiopmode";
	String XDM_SQL_DB_PROFILELIST_NOTIJOBID = "notijobid";
	String XDM_SQL_DB_PROFILELIST_NOTIRESYNCMODE = "notiresyncmode";
	String XDM_SQL_DB_PROFILELIST_SKIPDEVDISCOVERY = "skipdevdiscovery";
	String XDM_SQL_DB_PROFILELIST_MAGICNUMBER = "magicnumber";
	String XDM_SQL_DB_PROFILELIST_NOTIRESUMESTATE_SESSIONSAVESTATE = "sessionsavestate";
	String XDM_SQL_DB_PROFILELIST_NOTIRESUMESTATE_NOTIUIEVENT = "notiuievent";
	String XDM_SQL_DB_PROFILELIST_NOTIRESUMESTATE_NOTIRETRYCOUNT = "notiretrycount";
	/**
	 * These columns have short names (status, appid, result, text) that other tables also use. A
	 * name is unique only within its own table, so queries must pair these constants with
	 * XDB_PROFILELIST_TABLE.
	 */
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_STATUS = "status";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_APPID = "appid";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_UICTYPE = "uictype";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_RESULT = "result";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_NUMBER = "number";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_TEXT = "text";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_LEN = "len";
	String XDM_SQL_DB_PROFILELIST_UICRESULTKEEP_SIZE = "size";

	long XDM_SQL_DB_PROFILELIST_ROWID = 1;

	/**
	 * Profile group. The ids for profiles 1 to 3 pair with row numbers 1 to 3 of the single
	 * "profile" table, so those profiles are separate rows with the same columns rather than
	 * separate tables. Here appid is text, while the profilelist column of the same name is
	 * integer.
	 */
	int xdmSqlDbIdProfileInfo1 = 82;
	String XDB_PROFILE_TABLE = "profile";
	String XDM_SQL_DB_PROFILE_PROTOCOL = "protocol";
	String XDM_SQL_DB_PROFILE_SERVERURL = "serverurl";
	String XDM_SQL_DB_PROFILE_SERVERIP = "serverip";
	String XDM_SQL_DB_PROFILE_SERVERPATH = "serverpath";
	String XDM_SQL_DB_PROFILE_SERVERPORT = "serverport";
	String XDM_SQL_DB_PROFILE_PROTOCOL_ORG = "protocol_org";
	String XDM_SQL_DB_PROFILE_SERVERURL_ORG = "serverurl_org";
	String XDM_SQL_DB_PROFILE_SERVERIP_ORG = "serverip_org";
	String XDM_SQL_DB_PROFILE_SERVERPATH_ORG = "serverpath_org";
	String XDM_SQL_DB_PROFILE_SERVERPORT_ORG = "serverport_org";
	String XDM_SQL_DB_PROFILE_CHANGEDPROTOCOL = "changedprotocol";
	String XDM_SQL_DB_PROFILE_APPID = "appid";
	String XDM_SQL_DB_PROFILE_AUTHLEVEL = "authlevel";
	String XDM_SQL_DB_PROFILE_SERVERAUTHLEVEL = "serverauthlevel";
	String XDM_SQL_DB_PROFILE_AUTHTYPE = "authtype";
	String XDM_SQL_DB_PROFILE_SERVERAUTHTYPE = "serverauthtype";
	String XDM_SQL_DB_PROFILE_USERNAME = "username";
	String XDM_SQL_DB_PROFILE_PASSWORD = "password";
	String XDM_SQL_DB_PROFILE_SERVERID = "serverid";
	String XDM_SQL_DB_PROFILE_SERVERPWD = "serverpwd";
	String XDM_SQL_DB_PROFILE_CLIENTNONCE = "clientnonce";
	String XDM_SQL_DB_PROFILE_SERVERNONCE = "servernonce";
	String XDM_SQL_DB_PROFILE_SERVERNONCEFORMAT = "servernonceformat";
	String XDM_SQL_DB_PROFILE_CLIENTNONCEFORMAT = "clientnonceformat";
	String XDM_SQL_DB_PROFILE_PROFILENAME = "profilename";
	String XDM_SQL_DB_PROFILE_NETWORKCONNNAME = "networkconnname";
	String XDM_SQL_DB_PROFILE_PREFCONREF = "prefconref";
	String XDM_SQL_DB_PROFILE_MAGICNUMBER = "magicnumber";

	long XDM_SQL_DB_PROFILE1_ROWID = 1;

	int xdmSqlDbIdProfileInfo2 = 83;
	long XDM_SQL_DB_PROFILE2_ROWID = 2;

	int xdmSqlDbIdProfileInfo3 = 84;
	long XDM_SQL_DB_PROFILE3_ROWID = 3;

	int xdmSqlDbIdProfileInfo4 = 85;
	int xdmSqlDbIdProfileInfo5 = 86;

	/**
	 * FUMO group. Its protocol column is declared integer in DATABASE_FUMO_CREATE, while the
	 * profile table's protocol is text, so the same column name holds different types in different
	 * tables.
	 */
	int xdmSqlDbIdFUMOInfo = 87;
	String XDB_FUMO_TABLE = "fumo";
	String XDM_SQL_DB_FUMO_PROTOCOL = "protocol";
	String XDM_SQL_DB_FUMO_SERVERURL = "serverurl";
	String XDM_SQL_DB_FUMO_SERVERIP = "serverip";
	String XDM_SQL_DB_FUMO_SERVERPORT = "serverport";
	String XDM_SQL_DB_FUMO_OBJECTDOWNLOADPROTOCOL = "objectdownloadprotocol";
	String XDM_SQL_DB_FUMO_OBJECTDOWNLOADURL = "objectdownloadurl";
	String XDM_SQL_DB_FUMO_OBJECTDOWNLOADIP = "objectdownloadip";
	String XDM_SQL_DB_FUMO_OBJECTDOWNLOADPORT = "objectdownloadport";
	String XDM_SQL_DB_FUMO_STATUSNOTIFYPROTOCOL = "statusnotifyprotocol";
	String XDM_SQL_DB_FUMO_STATUSNOTIFYURL = "statusnotifyurl";
	String XDM_SQL_DB_FUMO_STATUSNOTIFYIP = "statusnotifyip";
	String XDM_SQL_DB_FUMO_STATUSNOTIFYPORT = "statusnotifyport";
	String XDM_SQL_DB_FUMO_PKGNAME = "pkgname";
	String XDM_SQL_DB_FUMO_PKGVERSION = "pkgversion";
	String XDM_SQL_DB_FUMO_PKGDESC = "pkgdesc";
	String XDM_SQL_DB_FUMO_PKGMD5 = "pkgmd5";
	String XDM_SQL_DB_FUMO_PROCESSID = "processid";
	String XDM_SQL_DB_FUMO_REPORTURL = "reporturl";
	String XDM_SQL_DB_FUMO_PKGSIZE = "pkgsize";
	String XDM_SQL_DB_FUMO_STATUS = "status";
	String XDM_SQL_DB_FUMO_DOWNLOADMODE = "downloadmode";
	String XDM_SQL_DB_FUMO_CORRELATOR = "correlator";
	String XDM_SQL_DB_FUMO_RESULTCODE = "resultcode";
	String XDM_SQL_DB_FUMO_INITIATED_TYPE = "initiatedtype";
	
	long XDM_SQL_DB_FUMO_ROWID = 1;

	/**
	 * SIM info group: a table with two text columns, imsi and imsi2, addressed through row number
	 * 1.
	 */
	int xdmSqlDbIdIMSIInfo = 88;
	String XDB_SIMINFO_TABLE = "siminfo";
	String XDM_SQL_DB_SIMINFO_IMSI = "imsi";
	String XDM_SQL_DB_SIMINFO_IMSI2 = "imsi2";
	long XDM_SQL_DB_SIMINFO_ROWID = 1;
	
	/**
	 * Polling group. Some identifiers differ from the strings they hold: ORGVERSIONURL maps to
	 * "orgversionfileurl" and VERSIONURL to "versionfileurl". Use the constants rather than
	 * deriving column names from the Java identifiers. periodunit is text; the period, time, range
	 * and next-time columns are integer.
	 */
	int xdmSqlDbIdPollingInfo = 89;
	String XDB_POLLING_TABLE = "polling";
	String XDM_SQL_DB_POLLING_ORGVERSIONURL = "orgversionfileurl";
	String XDM_SQL_DB_POLLING_VERSIONURL = "versionfileurl";
	String XDM_SQL_DB_POLLING_FILENAME = "filename";
	String XDM_SQL_DB_POLLING_PERIODUNIT = "periodunit";
	String XDM_SQL_DB_POLLING_PERIOD = "period";
	String XDM_SQL_DB_POLLING_TIME = "time";
	String XDM_SQL_DB_POLLING_RANGE = "range";
	String XDM_SQL_DB_POLLING_REPORT_PERIOD = "reportperiod";
	String XDM_SQL_DB_POLLING_REPORT_TIME = "reporttime";
	String XDM_SQL_DB_POLLING_REPORT_RANGE = "reportrange";
	String XDM_SQL_DB_POLLING_NEXTPOLLINGTIME = "nextpollingtime";
	String XDM_SQL_DB_POLLING_NEXTREPORTTIME = "nextreporttime";

	long XDM_SQL_DB_POLLINGINFO_ROWID = 1;
	
	/**
	 * Resync mode group: a table holding one integer column, nonceresyncmode.
	 */
	int xdmSqlDbIdResyncMode = 96;
	String XDB_RESYNCMODE_TABLE = "resyncmode";
	String XDM_SQL_DB_RESYNCMODE_NONCERESYNCMODE = "nonceresyncmode";

	long XDM_SQL_DB_RESYNCMODE_ROWID = 1;
	
	/**
	 * Agent group: the table is named "dmagent" and holds one integer column, agenttype.
	 */
	int xdmSqlDbIdDmAgentInfo = 97;
	String XDB_AGENTTYPE_TABLE = "dmagent";
	String XDM_SQL_DB_AGENT_INFO_AGENT_TYPE = "agenttype";
	
	long XDM_SQL_DB_AGENTTYPE_ROWID = 1;
	
	/**
	 * Notification group. Its columns use mixed case, such as "uiMode" and "appId"; SQLite matches
	 * column names case-insensitively. DATABASE_NOTIFICATION_CREATE lists appId before uiMode,
	 * which has no effect on access by name.
	 */
	int xdmSqlDbIdNotiInfo = 98;	
	String XDB_NOTI_TABLE = "notification";
	String XDM_SQL_DB_NOTI_UIMODE = "uiMode";
	String XDM_SQL_DB_NOTI_APPID = "appId";
	/**
	 * "sessinoId" is the exact spelling used in DATABASE_NOTIFICATION_CREATE. The constant and the
	 * schema must stay identical, or queries on this column name an unknown column.
	 */
	String XDM_SQL_DB_NOTI_SESSIONID = "sessinoId";
	String XDM_SQL_DB_NOTI_SERVERID = "serverId";
	String XDM_SQL_DB_NOTI_OPMODE = "opmode";
	String XDM_SQL_DB_NOTI_JOBID = "jobId";

	long XDM_SQL_DB_NOTI_ROWID = 1;
	
	/**
	 * SPD group: integer columns for deviceregister, devicecreate, deviceupdate, status and
	 * eulatime, and text columns for the push type and id, server nonce, policy mode and service
	 * type.
	 */
	int xdmSqlDbIdSPDInfo = 99;	
	String XDB_SPD_TABLE = "spd";
	String XDM_SQL_DB_SPD_DEVICEREGISTER = "deviceregister";
    String XDM_SQL_DB_SPD_DEVICECREATE = "devicecreate";
    String XDM_SQL_DB_SPD_DEVICEUPDATE = "deviceupdate";
    String XDM_SQL_DB_SPD_PUSH_TYPE = "pushtype";
    String XDM_SQL_DB_SPD_PUSH_REGID = "pushregid";
    String XDM_SQL_DB_SPD_STATUS = "status";
    String XDM_SQL_DB_SPD_SERVERNONCE = "servernonce";
    String XDM_SQL_DB_SPD_POLICYMODE = "policymode";
    String XDM_SQL_DB_SPD_EULATIME = "eulatime";
    String XDM_SQL_DB_SPD_SERVICE_TYPE = "servicetype";
    

	long XDM_SQL_DB_SPD_ROWID = 1;	

	// Common values
	String XDM_SQL_DB_ROWID = "rowid";

	// Return Value
	int XDB_SQL_OK = 0;
	/**
	 * XDB_SQL_OK is 0 and each failure has its own nonzero value from 1 to 4, so a single
	 * comparison against XDB_SQL_OK tells success from any failure.
	 */
	int XDB_SQL_ERR_EXIST = 1;
	int XDB_SQL_ERR_TABLE_NOT_FOUND = 2;
	int XDB_SQL_ERR_COLUMN_NOT_FOUND = 3;
	int XDB_SQL_FAIL = 4;

	// Database - Table
	String DATABASE_NAME = "policydmdb.db";
	/**
	 * Every CREATE string uses "if not exists", so running it against a database whose table
	 * already exists leaves that table unchanged. A column added to a CREATE string therefore does
	 * not reach an existing table by itself.
	 */
	int DATABASE_VERSION = 11;

	/**
	 * Each column adds "name type," plus a space, and the last adds "name type);". The result
	 * reads "create table if not exists network (rowid integer primary key autoincrement, homeurl
	 * text, service integer, ..., trafficclass integer);". A new column must go before the last
	 * one, or the last one must gain a comma, or the statement fails to parse. Declaring rowid
	 * integer primary key makes it the table's row id, which the ROWID constants address.
	 */
	String DATABASE_NETWORK_CREATE = "create table if not exists network (rowid integer primary key autoincrement," + " "
		+ "homeurl text," + " "
		+ "service integer," + " "
		+ "active integer," + " "
		+ "proxyuse integer," + " "
		+ "napnetworkprofilename text," + " "
		+ "napbearer integer," + " "
		+ "napaddrtype integer," + " "
		+ "napaddr text," + " "
		+ "nappapid text," + " "
		+ "nappapsecret text," + " "
		+ "pxportnbr integer," + " "
		+ "pxaddrtype integer," + " "
		+ "pxaddr text," + " "
		+ "pxpapid text," + " "
		+ "pxpapsecret text," + " "
		+ "staticipuse integer," + " "
		+ "staticip text," + " "
		+ "staticdnsuse integer," + " "
		+ "staticdns1 integer," + " "
		+ "staticdns2 integer," + " "
		+ "trafficclass integer" + ");";

	/**
	 * Same layout as the network statement, with toconref as the only column without a trailing
	 * comma.
	 */
	String DATABASE_ACCXLISTNODE_CREATE = "create table if not exists accxlistnode (rowid integer primary key autoincrement," + " "
		+ "account text," + " "
		+ "appaddr text," + " "
		+ "appaddrport text," + " "
		+ "clientappauth text," + " "
		+ "serverappauth text," + " "
		+ "toconref text" + ");";

	/**
	 * Lists the 24 profilelist columns in the order of their constants, ending with size.
	 */
	String DATABASE_PROFILELIST_CREATE = "create table if not exists profilelist (rowid integer primary key autoincrement," + " "
		+ "networkconnname text," + " "
		+ "proxyindex integer," + " "
		+ "profileindex integer," + " "
		+ "profilename1 text," + " "
		+ "profilename2 text," + " "
		+ "profilename3 text," + " "
		+ "sessionid text," + " "
		+ "notievent integer," + " "
		+ "notiopmode integer," + " "
		+ "notijobid integer," + " "
		+ "notiresyncmode integer," + " "
		+ "skipdevdiscovery integer," + " "
		+ "magicnumber integer," + " "
		+ "sessionsavestate integer," + " "
		+ "notiuievent integer," + " "
		+ "notiretrycount integer," + " "
		+ "status integer," + " "
		+ "appid integer," + " "
		+ "uictype integer," + " "
		+ "result integer," + " "
		+ "number integer," + " "
		+ "text text," + " "
		+ "len integer," + " "
		+ "size integer" + ");";

	/**
	 * username, password, serverid and serverpwd are declared with type byte, unlike the text and
	 * integer columns around them.
	 */
	String DATABASE_PROFILE_CREATE = "create table if not exists profile (rowid integer primary key autoincrement," + " "
		+ "protocol text," + " "
		+ "serverurl text," + " "
		+ "serverip text," + " "
		+ "serverpath text," + " "
		+ "serverport integer," + " "
		+ "protocol_org text," + " "
		+ "serverurl_org text," + " "
		+ "serverip_org text," + " "
		+ "serverpath_org text," + " "
		+ "serverport_org integer," + " "
		+ "changedprotocol integer," + " "
		+ "appid text," + " "
		+ "authlevel text," + " "
		+ "serverauthlevel text," + " "
		+ "authtype integer," + " "
		+ "serverauthtype integer," + " "
		+ "username byte," + " "
		+ "password byte," + " "
		+ "serverid byte," + " "
		+ "serverpwd byte," + " "
		+ "clientnonce text," + " "
		+ "servernonce text," + " "
		+ "servernonceformat integer," + " "
		+ "clientnonceformat integer," + " "
		+ "profilename text," + " "
		+ "networkconnname text," + " "
		+ "prefconref text," + " "
		+ "magicnumber integer" + ");";	

	/**
	 * Columns follow the order of the FUMO constants; pkgsize, status and downloadmode are
	 * integer, while resultcode and correlator are text.
	 */
	String DATABASE_FUMO_CREATE = "create table if not exists fumo (rowid integer primary key autoincrement," + " "
		+ "protocol integer," + " "
		+ "serverurl text," + " "
		+ "serverip text," + " "
		+ "serverport integer," + " "
		+ "objectdownloadprotocol text," + " "
		+ "objectdownloadurl text," + " "
		+ "objectdownloadip text," + " "
		+ "objectdownloadport integer," + " "
		+ "statusnotifyprotocol text," + " "
		+ "statusnotifyurl text," + " "
		+ "statusnotifyip text," + " "
		+ "statusnotifyport integer," + " "
		+ "pkgname text," + " "
		+ "pkgversion text," + " "
		+ "pkgdesc text," + " "
		+ "pkgmd5 text," + " "
		+ "processid text," + " "
		+ "reporturl text," + " "
		+ "pkgsize integer," + " "
		+ "status integer," + " "
		+ "downloadmode integer," + " "
		+ "correlator text," + " "
		+ "resultcode text," + " "
		+ "initiatedtype integer" + ");";

	/**
	 * Two text columns after the row id.
	 */
	String DATABASE_SIMINFO_CREATE = "create table if not exists siminfo (rowid integer primary key autoincrement," + " "
		+ "imsi text," + " "
		+ "imsi2 text" + ");";
	
	/**
	 * The twelve polling columns, in the order of their constants.
	 */
	String DATABASE_POLLING_CREATE = "create table if not exists polling (rowid integer primary key autoincrement," + " "
		+ "orgversionfileurl text," + " "
		+ "versionfileurl text," + " "
		+ "filename text," + " "
		+ "periodunit text," + " "
		+ "period integer," + " "
		+ "time integer," + " "
		+ "range integer," + " "
		+ "reportperiod integer," + " "
		+ "reporttime integer," + " "
		+ "reportrange integer," + " "
		+ "nextpollingtime integer," + " "
		+ "nextreporttime integer" + ");";

	/**
	 * A single integer column after the row id.
	 */
	String DATABASE_RESYNCMODE_CREATE = "create table if not exists resyncmode (rowid integer primary key autoincrement," + " "
		+ "nonceresyncmode integer" + ");";

	/**
	 * Creates the "dmagent" table named by XDB_AGENTTYPE_TABLE.
	 */
	String DATABASE_AGENTTYPE_CREATE = "create table if not exists dmagent (rowid integer primary key autoincrement," + " "
			+ "agenttype integer" + ");";

	String DATABASE_NOTIFICATION_CREATE = "create table if not exists notification (rowid integer primary key autoincrement," + " "
			+ "appId integer," + " "
			+ "uiMode integer," + " "
			+ "sessinoId text," + " "
			+ "serverId text," + " "
			+ "opmode integer," + " "
			+ "jobId integer" + ");";	

	/**
	 * Closes on servicetype, the last SPD constant. Each earlier piece ends with a comma, as in
	 * the other statements.
	 */
	String DATABASE_SPD_CREATE = "create table if not exists spd (rowid integer primary key autoincrement," + " "
			+ "deviceregister integer," + " "
			+ "devicecreate integer," + " "
			+ "deviceupdate integer," + " "
			+ "pushtype text," + " "
			+ "pushregid text," + " "
			+ "status integer," + " "
			+ "servernonce text," + " "
			+ "policymode text," + " "
			+ "eulatime integer," + " "
			+ "servicetype text" + ");";
}
