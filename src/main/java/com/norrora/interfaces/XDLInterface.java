/*
 * Declares constants for a download and update flow: return codes, memory error codes, state
 * values, check markers, path pieces, a free-space threshold and string result codes. State values
 * are built by adding to the previous one, 10 at a time from 0 up to 100, then by other steps from
 * 200. Every state constant is distinct except that two names share the value of DOWNLOAD_FAILED.
 */
package com.norrora.interfaces;

public interface XDLInterface {
    /**
     * Return codes are 0 for ok, 1 for continue and -1 for failed.
     */
    public static final int XDL_RET_OK                         = 0; 
    public static final int XDL_RET_CONTINUE					= 1; 
    public static final int XDL_RET_FAILED						= -1; 

    /**
     * These use 1 and 2; 1 also equals XDL_RET_CONTINUE, so an int alone cannot tell a memory code
     * from a return code.
     */
    public static final int XDL_MEMORY_INSUFFICIENT				= 1;
    public static final int XDL_MEMORY_ENCRYPTED				= 2;
    
    public static final int XDL_STATE_NONE						= 	0  ;
    public static final int XDL_STATE_IDLE_START                = (  XDL_STATE_NONE + 10  );
    public static final int XDL_STATE_DOWNLOAD_FAILED           = (  XDL_STATE_IDLE_START + 10  );
    /**
     * A failed download is stored as DOWNLOAD_FAILED (20), the status that boot reports with RC 63.
     */
    public static final int XDL_STATE_DOWNLOAD_IN_FAIL          =    XDL_STATE_DOWNLOAD_FAILED;
    /**
     * From here each state adds 10 to the previous one: IN_PROGRESS 30, COMPLETE 40,
     * READY_TO_UPDATE 50, UPDATE_IN_PROGRESS 60, then the four update outcomes 70, 80, 90 and 100.
     */
    public static final int XDL_STATE_DOWNLOAD_IN_PROGRESS      = (  XDL_STATE_DOWNLOAD_FAILED + 10  );
    public static final int XDL_STATE_DOWNLOAD_COMPLETE         = (  XDL_STATE_DOWNLOAD_IN_PROGRESS + 10  );
    public static final int XDL_STATE_READY_TO_UPDATE           = (  XDL_STATE_DOWNLOAD_COMPLETE + 10  );
    public static final int XDL_STATE_UPDATE_IN_PROGRESS        = (  XDL_STATE_READY_TO_UPDATE + 10  );
    public static final int XDL_STATE_UPDATE_FAILED_HAVEDATA    = (  XDL_STATE_UPDATE_IN_PROGRESS + 10  );
    public static final int XDL_STATE_UPDATE_FAILED_NODATA      = (  XDL_STATE_UPDATE_FAILED_HAVEDATA + 10  );
    public static final int XDL_STATE_UPDATE_SUCCESSFUL_HAVEDATA = ( XDL_STATE_UPDATE_FAILED_NODATA + 10  );
    public static final int XDL_STATE_UPDATE_SUCCESSFUL_NODATA  = (  XDL_STATE_UPDATE_SUCCESSFUL_HAVEDATA + 10  );

    /**
     * Jumps 100 past SUCCESSFUL_NODATA, to 200.
     */
    public static final int XDL_STATE_DOWNLOAD_DESCRIPTOR       = (  XDL_STATE_UPDATE_SUCCESSFUL_NODATA + 100  );
    /**
     * IN_CANCEL is 200 + 30 = 230. It is declared before START_TO_UPDATE (210), and its value
     * falls between POSTPONE_TO_DOWNLOAD (221) and USER_CANCEL_REPORTING (240).
     */
    public static final int XDL_STATE_DOWNLOAD_IN_CANCEL        = (  XDL_STATE_DOWNLOAD_DESCRIPTOR + 30  );
    public static final int XDL_STATE_START_TO_UPDATE           = (  XDL_STATE_DOWNLOAD_DESCRIPTOR + 10  );

    /**
     * Gives 220 and 221; the +1 step breaks the spacing of 10.
     */
    public static final int XDL_STATE_POSTPONE_TO_UPDATE        = (  XDL_STATE_START_TO_UPDATE + 10  );
    public static final int XDL_STATE_POSTPONE_TO_DOWNLOAD      = (  XDL_STATE_POSTPONE_TO_UPDATE + 1  );

    /**
     * 221 + 19 = 240, and failed reporting is 241; no state falls strictly between 230 and 240.
     */
    public static final int XDL_STATE_USER_CANCEL_REPORTING     = (  XDL_STATE_POSTPONE_TO_DOWNLOAD + 19  );
    public static final int XDL_STATE_DOWNLOAD_FAILED_REPORTING = (  XDL_STATE_USER_CANCEL_REPORTING + 1  );
    
    /**
     * Check markers 1 and 2.
     */
    public static final int XDL_CHECK_DOWNLOAD_BEFORE           =   1;
    public static final int XDL_CHECK_DOWNLOAD_AFTER            =   (  XDL_CHECK_DOWNLOAD_BEFORE + 1  );

    /**
     * The root is relative and each suffix begins with a slash, so XDL_PATH + XDL_STATE_PATH
     * yields "./FUMO/State".
     */
    public  static final String XDL_PATH						= "./FUMO";
    public  static final String XDL_EXT    					    = "/Ext";
    public  static final String XDL_PKGNAME_PATH    			= "/PkgName";
    public  static final String XDL_PKGVERSION_PATH			    = "/PkgVersion";
    public  static final String XDL_PKGURL_PATH				    = "/PkgURL";
    public  static final String XDL_PKGDATA_PATH			    = "/PkgData";
    public  static final String XDL_STATE_PATH				    = "/State";             
    public  static final String XDL_DOWNLOAD_PATH				= "/Download";          
    public  static final String XDL_DOWNLOADANDUPDATE_PATH	    = "/DownloadAndUpdate"; 
    public  static final String XDL_UPDATE_PATH				    = "/Update";

    /**
     * 5 * 1048576 = 5,242,880, that is five times 2^20, well within int range.
     */
    public static final int XDL_SPACE_FREE_SIZE_5M              = 5 * 1048576;

    /**
     * Result codes are String values, so comparing them needs equals() rather than ==; the success
     * codes begin with 2.
     */
    public  static final String XDL_GENERIC_SUCCESSFUL                      = "200";
    public  static final String XDL_GENERIC_SUCCESSFUL_VENDOR_SPECIFIED     = "250";

    /**
     * Client-side codes run 400-412; 405 is declared after 408, but all values are distinct.
     */
    public  static final String XDL_GENERIC_CLIENT_ERROR                    = "400";
    public  static final String XDL_GENERIC_USER_CANCELED_DOWNLOAD          = "401";
    public  static final String XDL_GENERIC_CORRUPTED_FW_UP                 = "402";
    public  static final String XDL_GENERIC_PACKAGE_MISMATCH                = "403";
    public  static final String XDL_GENERIC_FAILED_FW_UP_VALIDATION         = "404";
    public  static final String XDL_GENERIC_AUTHENTICATION_FAILURE          = "406";
    public  static final String XDL_GENERIC_REQUEST_TIME_OUT                = "407";
    public  static final String XDL_GENERIC_NOT_IMPLEMENTED                 = "408";
    public  static final String XDL_GENERIC_NOT_ACCEPTABLE                  = "405";
    public  static final String XDL_GENERIC_UNDEFINED_ERROR                 = "409";

    public  static final String XDL_GENERIC_UPDATE_FAILED                   = "410";
    public  static final String XDL_GENERIC_BAD_URL                         = "411";
    public  static final String XDL_GENERIC_SERVER_UNAVAILABLE              = "412";

    /**
     * Codes 500-503, each distinct.
     */
    public  static final String XDL_GENERIC_SERVER_ERROR                    = "500";
    public  static final String XDL_GENERIC_DOWNLOAD_FAILED_OUT_MEMORY      = "501";
    public  static final String XDL_GENERIC_UPDATE_FAILED_OUT_MEMORY        = "502";
    public  static final String XDL_GENERIC_DOWNLOAD_FAILED_NETWORK         = "503";
}
