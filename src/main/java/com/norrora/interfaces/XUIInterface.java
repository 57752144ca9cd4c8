/*
 * Shared integer codes and name strings for a user-interface layer: numbered states for the DM, DL
 * and EULA groups, plus a separate status scale for an indicator. Interface fields are implicitly
 * public, static and final, so any class that implements or references this interface reads them
 * as compile-time constants.
 */
package com.norrora.interfaces;

public interface XUIInterface {
    /**
     * Zero lies outside the 100-plus blocks below, so it can mark no state without clashing with
     * them; it also equals XUI_INDICATOR_OFF, so a value stored in a single field cannot tell the
     * two sets apart.
     */
    final int  XUI_DM_NONE 				= 0;

	/**
	 * DM codes run from 100 to 114 with no gaps; the DL block starts at 120 and the EULA block at
	 * 130, leaving unused values between the blocks.
	 */
	final int  XUI_DM_NOT_INIT 				= 100;
    final int  XUI_DM_IDLE_STATE 			= 101;
    final int  XUI_DM_CONNECTING 			= 102;
    final int  XUI_DM_CONNECT_FAIL 			= 103;
    final int  XUI_DM_MEMORY_FULL 			= 104;
    final int  XUI_DM_ERROR 				= 105;
    final int  XUI_DM_SYNC_ERROR 			= 106;
    final int  XUI_DM_NETWORK_WARNING 		= 107;
    final int  XUI_DM_UIC_REQUEST 			= 108;
    final int  XUI_DM_FINISH 				= 109;
    final int  XUI_DM_NOTI_NOT_SPECIFIED 	= 110;
    final int  XUI_DM_NOTI_BACKGROUND 		= 111;
    final int  XUI_DM_NOTI_INFORMATIVE 		= 112;
    final int  XUI_DM_NOTI_INTERACTIVE 		= 113;
    final int  XUI_DM_NOTI_FOREGROUND 		= 114;
    /**
     * DL codes run from 120 to 125, with the last three being failure cases for connect, send and
     * receive.
     */
    final int  XUI_DL_DOWNLOAD_YES_NO 		= 120;
    final int  XUI_DL_DOWNLOAD_IN_COMPLETE 	= 121;
    final int  XUI_DL_RESUME_DOWNLOAD 		= 122;

    final int  XUI_DL_CONNECT_FAIL 			= 123;
    final int  XUI_DL_SEND_FAIL 			= 124;
    final int  XUI_DL_RECEIVE_FAIL 			= 125;
    final int  XUI_EULA_START_PULL 			= 130;

    final int  XUI_EULA_START_SETTING 		= 131;
    final int  XUI_EULA_START_POLLING 		= 132;
    final int  XUI_EULA_ACCEPT 				= 133;
    final int  XUI_EULA_DECLINE 			= 134;
    final int  XUI_AUTOUPDATE_CONFIRM 		= 135;
    final int  XUI_EULA_CONFIRM 			= 136;

    /**
     * Plain short names, with no dots, compared or combined elsewhere as package names.
     */
    final String PACKAGE_NAME_ANDROID = "android";
    final String PACKAGE_NAME_SETTING = "settings";

    /**
     * Bare activity class names with no package prefix.
     */
    final String ACTIVITY_NAME_DIALOG = "XUIDialogActivity";

    final String ACTIVITY_NAME_EULA = "XUIEulaActivity";

    /* UI Indicator Status */
    final int XUI_INDICATOR_OFF = 0;
    /**
     * Indicator codes run from 0 to 9 and overlap none of the 100-plus codes above; EULA and
     * network warning each have a separate on and off value.
     */
    final int XUI_INDICATOR_FINISH = 1;
    final int XUI_INDICATOR_CONNECT_FAIL = 2;
    final int XUI_INDICATOR_ERROR = 3;
    final int XUI_INDICATOR_MEMORY_FULL = 4;
    final int XUI_INDICATOR_SUCCESS = 5;
    final int XUI_INDICATOR_EULA_ON = 6;
    final int XUI_INDICATOR_EULA_OFF = 7;
    final int XUI_INDICATOR_NETWORK_WARNING = 8;
    final int XUI_INDICATOR_NETWORK_WARNING_OFF = 9;
}
