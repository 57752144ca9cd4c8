/*
 * Defines only int constants: file-store status codes and numeric keys that name stored items. The
 * keys fall into groups, each with a base value (the _IDX constant, often aliased by an _INFO or
 * first-member constant), members at offsets from that base, and a _MAX value one past the highest
 * member. The groups occupy disjoint ranges: 0-16, 50-71, 100-104, 110-111, 120, 130-142, 150,
 * 200-224, 300-306 and 400-410, so within this interface a key alone identifies its group. Some
 * members of the 0-16 and 50-71 groups are declared at the end of the interface rather than beside
 * their neighbors.
 */
package com.norrora.interfaces;

public interface XDBInterface
{
    /**
     * Status codes: 0 is success and 2 through 6 are distinct failures; no status constant takes
     * the value 1.
     */
    public static final int XDB_FS_OK                               = 0;
    public static final int XDB_FS_ERR_BAD_PARAM                    = 2;
    public static final int XDB_FS_ERR_FILE_NOT_FOUND               = 3;
    public static final int XDB_FS_ERR_NO_MEM_READY                 = 4;
    public static final int XDB_FS_FAIL                             = 5;
    public static final int XDB_FS_ERR_STORAGE_ENCRYPTED            = 6;

    /**
     * Group 0-16: besides the keys declared here, 1 and 4-7 are defined at the end of the
     * interface, and 8-12 and 14-16 follow the resync group below.
     */
    public static final int E2P_XDM_PROFILE                         = 0;
    public static final int E2P_XDM_PROFILE_MAGIC                   = 13;
    /**
     * E2P_XDM_PROFILE_IDX equals E2P_XDM_PROFILE, so both name key 0.
     */
    public static final int E2P_XDM_PROFILE_IDX                     = E2P_XDM_PROFILE;
    public static final int E2P_XDM_PROFILE_INDEX                   = 3;
    /**
     * 17 is one past the highest key of this group (16, E2P_XDM_UIC_RESULT_KEEP_FLAG), so the
     * group spans the half-open range [0, 17).
     */
    public static final int E2P_XDM_PROFILE_MAX                     = 17;
    public static final int E2P_XDM_PROXY_PROFILE_INDEX				= 2;

    /**
     * A one-key group: MODE equals the base 150, and MAX is 150 + 1 = 151.
     */
    public static final int E2P_XDM_RESYNC_IDX						= 150;
    public static final int E2P_XDM_RESYNC_MODE						= E2P_XDM_RESYNC_IDX + 0;
    public static final int E2P_XDM_RESYNC_MAX						= (E2P_XDM_RESYNC_MODE + 1);

    /**
     * Keys 8 to 12 continue the 0-based group, as do 14-16; the 13 between them is
     * E2P_XDM_PROFILE_MAGIC above.
     */
    public static final int E2P_XDM_NOTI_EVENT                      = 8;
    public static final int E2P_XDM_NOTI_OPMODE                     = 9;
    public static final int E2P_XDM_NOTI_JOBID                      = 10;
    public static final int E2P_XDM_NOTI_NOTI_RESYNC_MODE           = 11;
    public static final int E2P_XDM_SKIP_DEV_DISCOVERY              = 12;
    public static final int E2P_XDM_NOTI_SAVED_INFO                 = 14;
    public static final int E2P_XDM_UIC_RESULT_KEEP                 = 15;
    public static final int E2P_XDM_UIC_RESULT_KEEP_FLAG            = 16;
    /**
     * Group 50-71: the base and its _IDX alias are both 50, and members 51-61 are declared here.
     * Keys 62-66 are declared at the end of the interface, and 67-71 follow below.
     */
    public static final int E2P_XDM_INFO                            = 50;
    public static final int E2P_XDM_INFO_IDX                        = E2P_XDM_INFO;
    public static final int E2P_XDM_MAGIC                           = 51;
    public static final int E2P_XDM_PROTOCOL                        = 52;
    public static final int E2P_XDM_SERVERURL                       = 53;
    public static final int E2P_XDM_SERVERIP                        = 54;
    public static final int E2P_XDM_SERVERPATH                      = 55;
    public static final int E2P_XDM_SERVERPORT                      = 56;
    public static final int E2P_XDM_CHANGED_PROTOCOL                = 57;
    public static final int E2P_XDM_APPID                           = 58;
    public static final int E2P_XDM_AUTHLEVEL                       = 59;
    public static final int E2P_XDM_SERVERAUTHLEVEL                 = 60;
    public static final int E2P_XDM_AUTHTYPE                        = 61;
    public static final int E2P_XDM_CLIENTNONCE                     = 67;
    public static final int E2P_XDM_SERVERNONCE                     = 68;
    public static final int E2P_XDM_INFO_PROFILENAME                = 69;
    public static final int E2P_XDM_PREFCONREF                      = 70;
    public static final int E2P_XDM_INFO_CONREF                     = 71;
    /**
     * 72 = E2P_XDM_INFO_CONREF (71) + 1, so the group spans [50, 72).
     */
    public static final int E2P_XDM_INFO_MAX                        = (  E2P_XDM_INFO_CONREF + 1  );

    /**
     * Five consecutive keys, 100-104, written as offsets from the first; _IDX aliases the first
     * key, and _MAX = 100 + 5 = 105.
     */
    public static final int E2P_XDM_ACCXNODE_INFO1                  = 100;
    public static final int E2P_XDM_ACCXNODE_INFO2                  = (E2P_XDM_ACCXNODE_INFO1 + 1);
    public static final int E2P_XDM_ACCXNODE_INFO3                  = (E2P_XDM_ACCXNODE_INFO1 + 2);
    public static final int E2P_XDM_ACCXNODE_INFO4                  = (E2P_XDM_ACCXNODE_INFO1 + 3);
    public static final int E2P_XDM_ACCXNODE_INFO5                  = (E2P_XDM_ACCXNODE_INFO1 + 4);
    public static final int E2P_XDM_ACCNODE_IDX                     = (E2P_XDM_ACCXNODE_INFO1);
    public static final int E2P_XDM_ACCNODE_MAX                     = (E2P_XDM_ACCNODE_IDX + 5);

    /**
     * Two-key group: base 110 and agent type 111, with _MAX = 111 + 1 = 112.
     */
    public static final int E2P_XDM_AGENT_INFO                      = 110;
    public static final int E2P_XDM_AGENT_INFO_AGENT_TYPE           = (E2P_XDM_AGENT_INFO + 1);
    public static final int E2P_XDM_AGENT_IDX                       = E2P_XDM_AGENT_INFO;
    public static final int E2P_XDM_AGENT_MAX                       = (E2P_XDM_AGENT_INFO_AGENT_TYPE + 1);

    /**
     * One-key group at 120, with _MAX 121.
     */
    public static final int E2P_SYNCML_SIM_IMSI                     = 120;
    public static final int E2P_XDM_SIM_IDX                         = E2P_SYNCML_SIM_IMSI;
    public static final int E2P_XDM_SIM_MAX                         = (E2P_SYNCML_SIM_IMSI + 1);

    /**
     * Polling group with base 130 and members at offsets 1-12, which gives keys 131-142.
     */
    public static final int E2P_XPOLLING_INFO                       = 130;
    public static final int E2P_XPOLLING_ORGVERSION_URL             = (E2P_XPOLLING_INFO + 1);
    public static final int E2P_XPOLLING_VERSION_URL                = (E2P_XPOLLING_INFO + 2);
    public static final int E2P_XPOLLING_FILENAME                   = (E2P_XPOLLING_INFO + 3);
    public static final int E2P_XPOLLING_PERIODUNIT                 = (E2P_XPOLLING_INFO + 4);
    public static final int E2P_XPOLLING_PERIOD                     = (E2P_XPOLLING_INFO + 5);
    /**
     * RANGE (+7, 137) is declared before TIME (+6, 136); the values stay distinct, so the order of
     * declaration has no effect.
     */
    public static final int E2P_XPOLLING_RANGE                      = (E2P_XPOLLING_INFO + 7);
    public static final int E2P_XPOLLING_TIME                       = (E2P_XPOLLING_INFO + 6);
    public static final int E2P_XPOLLING_REPORT_PERIOD              = (E2P_XPOLLING_INFO + 8);
    public static final int E2P_XPOLLING_REPORT_TIME                = (E2P_XPOLLING_INFO + 9);
    public static final int E2P_XPOLLING_REPORT_RANGE               = (E2P_XPOLLING_INFO + 10);
    public static final int E2P_XPOLLING_NEXTPOLLINGTIME            = (E2P_XPOLLING_INFO + 11);
    public static final int E2P_XPOLLING_NEXTREPORTTIME             = (E2P_XPOLLING_INFO + 12);
    public static final int E2P_XPOLLING_IDX                        = E2P_XPOLLING_INFO;
    /**
     * 130 + 13 = 143, one past NEXTPOLLINGTIME's neighbor NEXTREPORTTIME (142).
     */
    public static final int E2P_XPOLLING_MAX                        = (E2P_XPOLLING_IDX + 13);

    /**
     * _IDX and _INFO are separate literals, both 300. Members are offsets from _INFO while _MAX is
     * computed from _IDX, so the two must stay equal for the range to match its members.
     */
    public static final int E2P_XNOTI_IDX                           = 300;
    public static final int E2P_XNOTI_INFO                          = 300;
    public static final int E2P_XNOTI_APPID                         = (E2P_XNOTI_INFO + 1);
    public static final int E2P_XNOTI_UIMODE                        = (E2P_XNOTI_INFO + 2);
    public static final int E2P_XNOTI_SESSIONID                     = (E2P_XNOTI_INFO + 3);
    public static final int E2P_XNOTI_SERVERID                      = (E2P_XNOTI_INFO + 4);
    public static final int E2P_XNOTI_OPMODE                        = (E2P_XNOTI_INFO + 5);
    public static final int E2P_XNOTI_JOBID                         = (E2P_XNOTI_INFO + 6);
    /**
     * 300 + 7 = 307, one past JOBID (306).
     */
    public static final int E2P_XNOTI_MAX                           = (E2P_XNOTI_IDX + 7);

    /**
     * Same pattern as above: members derive from E2P_XFOTA_INFO and _MAX from E2P_XFOTA_IDX, both
     * 200, with members running 201-224.
     */
    public static final int E2P_XFOTA_IDX                           = 200;
    public static final int E2P_XFOTA_INFO                          = 200;
    public static final int E2P_XFOTA_PROTOCOL                      = E2P_XFOTA_INFO + 1;
    public static final int E2P_XFOTA_SERVERURL                     = E2P_XFOTA_INFO + 2;
    public static final int E2P_XFOTA_SERVERIP                      = E2P_XFOTA_INFO + 3;
    public static final int E2P_XFOTA_SERVERPORT                    = E2P_XFOTA_INFO + 4;
    public static final int E2P_XFOTA_OBJECTDOWNLOADPROTOCOL        = E2P_XFOTA_INFO + 5;
    public static final int E2P_XFOTA_OBJECTDOWNLOADURL             = E2P_XFOTA_INFO + 6;
    public static final int E2P_XFOTA_OBJECTDOWNLOADIP              = E2P_XFOTA_INFO + 7;
    public static final int E2P_XFOTA_OBJECTDOWNLOADPORT            = E2P_XFOTA_INFO + 8;
    public static final int E2P_XFOTA_STATUSNOTIFYPROTOCOL          = E2P_XFOTA_INFO + 9;
    public static final int E2P_XFOTA_STATUSNOTIFYURL               = E2P_XFOTA_INFO + 10;
    public static final int E2P_XFOTA_STATUSNOTIFYIP                = E2P_XFOTA_INFO + 11;
    public static final int E2P_XFOTA_STATUSNOTIFYPORT              = E2P_XFOTA_INFO + 12;
    public static final int E2P_XFOTA_PKGNAME                       = E2P_XFOTA_INFO + 13;
    public static final int E2P_XFOTA_PKGVERSION                    = E2P_XFOTA_INFO + 14;
    public static final int E2P_XFOTA_PKGDESC                       = E2P_XFOTA_INFO + 15;
    public static final int E2P_XFOTA_PKGMD5                        = E2P_XFOTA_INFO + 16;
    public static final int E2P_XFOTA_PROCESSID                     = E2P_XFOTA_INFO + 17;
    public static final int E2P_XFOTA_REPORTURL                     = E2P_XFOTA_INFO + 18;
    public static final int E2P_XFOTA_OBJECTSIZE                    = E2P_XFOTA_INFO + 19;
    public static final int E2P_XFOTA_STATUS                        = E2P_XFOTA_INFO + 20;
    public static final int E2P_XFOTA_DOWNLOADMODE                     = E2P_XFOTA_INFO + 21;
    public static final int E2P_XFOTA_CORRELATOR                     = E2P_XFOTA_INFO + 22;
    public static final int E2P_XFOTA_RESULTCODE                     = E2P_XFOTA_INFO + 23;
    public static final int E2P_XFOTA_INITIATED_TYPE                 = E2P_XFOTA_INFO + 24;
    /**
     * 200 + 25 = 225, one past INITIATED_TYPE (224); a new member at offset 25 needs this raised
     * to 26.
     */
    public static final int E2P_XFOTA_MAX                           = ( E2P_XFOTA_IDX + 25 );

    /**
     * Again two literals of 400: members 401-410 derive from _INFO and _MAX from _IDX.
     */
    public static final int E2P_XSPD_IDX                            = 400;
    public static final int E2P_XSPD_INFO                           = 400;
    public static final int E2P_XSPD_DEVICE_REGISTER                = E2P_XSPD_INFO + 1;
    public static final int E2P_XSPD_DEVICE_CREATE                  = E2P_XSPD_INFO + 2;
    public static final int E2P_XSPD_DEVICE_UPDATE                  = E2P_XSPD_INFO + 3;
    public static final int E2P_XSPD_PUSH_TYPE                      = E2P_XSPD_INFO + 4;
    public static final int E2P_XSPD_PUSH_REGID                     = E2P_XSPD_INFO + 5;
    public static final int E2P_XSPD_STATE                          = E2P_XSPD_INFO + 6;
    public static final int E2P_XSPD_SERVERNONCE                    = E2P_XSPD_INFO + 7;
    public static final int E2P_XSPD_POLICY_MODE                    = E2P_XSPD_INFO + 8;
    public static final int E2P_XSPD_EULA_TIME                      = E2P_XSPD_INFO + 9;
    public static final int E2P_XSPD_SERVICE_TYPE                   = E2P_XSPD_INFO + 10;

    /**
     * 400 + 11 = 411, one past SERVICE_TYPE (410).
     */
    public static final int E2P_XSPD_MAX                            = ( E2P_XSPD_IDX + 11 );

    /**
     * These fill keys 4-7 of the 0-based group, between E2P_XDM_PROFILE_INDEX (3) and
     * E2P_XDM_NOTI_EVENT (8).
     */
    public static final int E2P_XDM_PROFILENAME1					= 4;
    public static final int E2P_XDM_PROFILENAME2					= 5;
    public static final int E2P_XDM_PROFILENAME3					= 6;
    public static final int E2P_XDM_SESSIONID						= 7;

    /**
     * Keys 63-66 of the 50-based group are declared out of order (64, 65, 66, then 63). Together
     * with 62 below, they fill the gap between AUTHTYPE (61) and CLIENTNONCE (67).
     */
    public static final int E2P_XDM_PASSWORD						= 64;            
    public static final int E2P_XDM_SERVERID						= 65;
    public static final int E2P_XDM_SERVERPASSWORD					= 66;
    public static final int E2P_XDM_USERNAME						= 63;

    /**
     * 62 is the remaining gap in the 50-71 range.
     */
    public static final int E2P_XDM_SERVER_AUTHTYPE					= 62;
    /**
     * 1 is the remaining gap in the 0-16 range, between E2P_XDM_PROFILE (0) and
     * E2P_XDM_PROXY_PROFILE_INDEX (2).
     */
    public static final int E2P_XDM_NETWORKCONNNAME                 = 1;
}
