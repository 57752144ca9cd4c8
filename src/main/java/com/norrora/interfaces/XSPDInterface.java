/*
 * Shared constants for the SPD policy service: return codes, policy modes and service types, node
 * paths under the policy tree, REST endpoint paths, authorization header fields, and status and
 * error codes kept as strings. It also holds service states, EULA types and notification modes.
 * Every value is a compile-time constant, so classes compiled against them embed the value itself.
 */
package com.norrora.interfaces;

public interface XSPDInterface {

    //===================================================================================================
    // SPD Interface
    //===================================================================================================
    int XSPD_TIME_1_DAY = (24*60*60*1000);
    int XSPD_TRY = 2;
    /**
     * Only success is positive, plain failure is 0 and each specific failure is a distinct
     * negative value, so a test for <= 0 catches every failure.
     */
    int XSPD_RET_SUCCESS = 1;
    int XSPD_RET_FAIL = 0;
    int XSPD_RET_UNZIP_FAIL = -1;
    int XSPD_RET_VERSION_FAIL = -2;
    int XSPD_RET_VALID_FAIL = -3;
    int XSPD_RET_COPY_FAIL = -4;
    int XSPD_RET_CHECKSUM_FAIL = -5;

    /**
     * Index order is enforcing 0, permissive 1, enterprise 2, which differs from the order of the
     * strings below. Match a mode to its string by name, not by position.
     */
    int XSPD_POLICY_MODE_IDX_ENFORCING = 0;
    int XSPD_POLICY_MODE_IDX_PERMISSIVE = 1;
    int XSPD_POLICY_MODE_IDX_ENTERPRISE = 2;

    String XSPD_POLICY_MODE_PERMISSIVE = "permissive";
    String XSPD_POLICY_MODE_ENFORCING = "enforcing";
    String XSPD_POLICY_MODE_ENTERPRISE = "enterprise";

    String XSPD_POLICY_SERVICE_TYPE_NONE = "";
    String XSPD_POLICY_SERVICE_TYPE_SPD = "SPD";
    /**
     * This value joins the SPD and AASA types with '+'.
     */
    String XSPD_POLICY_SERVICE_TYPE_SPD_AASA = "SPD+AASA";
    String XSPD_POLICY_SERVICE_TYPE_AASA = "AASA";

    /**
     * Every suffix below begins with '/', so a node path is this root plus a suffix, for example
     * "./SEAndroidPolicy" + "/State" gives "./SEAndroidPolicy/State".
     */
    String XSPD_SEAP_PATH = "./SEAndroidPolicy";
    String XSPD_SEAP_DOWNLOADANDUPDATE_PATH = "/DownloadAndUpdate";
    String XSPD_SEAP_EXT_PATH = "/Ext";
    String XSPD_SEAP_STATE_PATH = "/State";
    String XSPD_SEAP_PKGVERSION_PATH = "/PkgVersion";
    String XSPD_SEAP_PKGDESC_PATH = "/PkgDesc";
    String XSPD_SEAP_PKGSIZE_PATH = "/PkgSize";
    String XSPD_SEAP_PKGURL_PATH = "/PkgURL";
    String XSPD_SEAP_PKGMD5_PATH = "/PkgMD5";
    String XSPD_SEAP_PKGNAME_PATH = "/PkgName";
    String XSPD_SEAP_PRECESSID_PATH = "/ProcessId";
    String XSPD_SEAP_PUSHJOBID_PATH = "/PushJobId";
    String XSPD_SEAP_REPORTURL_PATH = "/ReportURL";


    /**
     * These are relative endpoint paths, each starting with '/', so they are appended to a server
     * base address.
     */
    String XSPD_POST_CREATE_PATH = "/api/registerDeviceInfo";
    String XSPD_PUT_UPDATE_PATH = "/api/updateDeviceInfo";
    String XSPD_POST_PUSH_PATH = "/api/registerPushInfo";
    String XSPD_POST_RESULT_PATH = "/api/result";

    /**
     * Each field ends with '=', so its value is appended directly, for example "device_id=" + the
     * device id.
     */
    String XSPD_AUTH_HEADER_AUTH_ID = "auth_identifier=";
    String XSPD_AUTH_HEADER_DEVICE_ID ="device_id=";
    String XSPD_AUTH_HEADER_SERVER_ID = "server_id=";
    String XSPD_AUTH_HEADER_SERVICE_TYPE = "service_type=";
    String XSPD_AUTH_HEADER_SIGNATURE = "signature=";

    /**
     * These codes are Strings, so comparing them needs equals(); == would test identity.
     */
    String XSPD_GENERIC_SUCCESSFUL = "200";
    String XSPD_GENERIC_UNKNOWN_ERROR = "600";
    String XSPD_GENERIC_SERVER_ERROR = "403";
    String XSPD_GENERIC_SERVER_CONNECT_FAIL = "402";
    String XSPD_GENERIC_BAD_URL = "401";
    String XSPD_GENERIC_DOWNLOAD_FAILED_MEMORY_FULL = "501";
    String XSPD_GENERIC_DOWNLOAD_FAILED_NETWORK = "404";
    String XSPD_GENERIC_DOWNLOAD_FAILED_ENCRYPT = "502";
    String XSPD_GENERIC_DOWNLOAD_FAILED_UNZIP = "503";
    String XSPD_GENERIC_DOWNLOAD_FAILED_VERSION = "504";
    String XSPD_GENERIC_DOWNLOAD_FAILED_VERIFY = "505";
    String XSPD_GENERIC_DOWNLOAD_FAILED_COPY = "506";
    String XSPD_GENERIC_DOWNLOAD_FAILED_SIZE_ERROR = "507";
    String XSPD_GENERIC_DOWNLOAD_FAILED_TYPE_MISMATCH = "508";
    String XSPD_GENERIC_DOWNLOAD_FAILED_HASH_VERIFY = "511";

    //--Common errors
    //[Generic]
    String XSPD_ERROR_UNKNOWN_ERROR = "5000";
    String XSPD_ERROR_EXTERNAL_SYSTEM_ERROR = "9001";
    //[Service Desk Specific]
    String XSPD_ERROR_INVALID_BODY_NOTSUPPORT_HTTPMEDIATYPE = "3031";

    //--Device Create API errors
    //[Generic]
    String XSPD_ERROR_INVALID_PARAMETER_MANDATORY_EMPTY = "1001";
    String XSPD_ERROR_INVALID_HEADER_MANDATORY_EMPTY = "1101";
    String XSPD_ERROR_PERMISSION_DENIED_NOTFOUND_POLLINGURL  = "2000";
    String XSPD_ERROR_INVALID_PARAMETER_INVALID_VALUE = "1002";
    String XSPD_ERROR_ACCESS_DENIED_INVALID_VALUE = "3001";
    //[Service Desk Specific]
    String XSPD_ERROR_INVALID_BODY_XML_UNMARSHAL = "1200";          // 1200
    String XSPD_ERROR_INVALID_HEADER_INVALID_VALUE = "1102";        // 1102
    String XSPD_ERROR_PERMISSION_DENIED_NOTFOUND_DEVICE = "2001";   // 2001
    String XSPD_ERROR_INVALID_PARAMETER_SERVICETYPE_MISMATCH = "1005"; // 1005
    String XSPD_ERROR_INVALID_PARAMETER_OVER_MAX_LENGTH = "1004";   // 1004
    String XSPD_ERROR_PERMISSION_DENIED_NOTFOUND_PROCESSING_ID = "2005"; //2005
    String XSPD_ERROR_PERMISSION_DENIED_NOTSUPPORT_SERVICETYPE = "2013"; //2013
    String XSPD_ERROR_PERMISSION_DENIED_NOTSUPPORT_MODELCC  = "2011";        //2011

    /**
     * These name the two push systems whose identifiers appear in the push constants.
     */
    String XSPD_PUSH_TYPE_SPP = "SPP";
    String XSPD_PUSH_TYPE_GCM = "GCM";

    //===================================================================================================
    // SPD Service Interface
    //===================================================================================================
    int XSPD_STATE_NONE = 0;
    int XSPD_STATE_DEVICE_CREATE = 1;
    int XSPD_STATE_DEVICE_UPDATE = 2;
    int XSPD_STATE_PUSH_UPDATE = 3;
    int XSPD_STATE_DEVICE_RESULT = 4;
    int XSPD_STATE_GET_VERSION = 5;
    int XSPD_STATE_GET_PUSHID = 6;

    int XSPD_NONE = 0;
    int XSPD_OK = 1;

    //===================================================================================================
    // EULA Interface
    //===================================================================================================
    int XSPD_EULA_TYPE_PULL = 0;    //SPD Service, "Yes" 버튼을 누름
    int XSPD_EULA_TYPE_SETTING = 1; //Setting 화면에서 SPD menu 선택
    int XSPD_EULA_TYPE_POLLING = 2; //Polling에서 자동으로 EULA화면 올라올때

    /**
     * 2 * 86,400,000 = 172,800,000 milliseconds, twice XSPD_TIME_1_DAY, which still fits in an
     * int.
     */
    int XSPD_EULA_CHECK_TIME = (2*(24*60*60*1000));   //2Day     //Eula For Polling Timer Interval

    //===================================================================================================
    // Noti Interface
    //===================================================================================================
    int XSPD_NOTI_OPMODE_DOWNLOAD = 0x00;   // Default Mode
    int XSPD_NOTI_OPMODE_CONFIG = 0x01;     // Config Mode

    /**
     * This is the fixed length of a push job id, in the same units the notification parser reads.
     */
    int XSPD_NOTI_JOBID_LENGTH = 64;
}
