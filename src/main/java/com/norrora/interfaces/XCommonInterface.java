/*
 * Holds only constants: alarm type ids, intent action strings, network type codes and resume
 * codes. Fields with no modifier are still public, static and final, as every field of an
 * interface is.
 */
package com.norrora.interfaces;

public interface XCommonInterface
{

	/**
	 * Alarm ids 0, 1 and 2, each distinct.
	 */
	public static final int XCOMMON_ALARM_POLLING_TIME				= 0x00;
    public static final int XCOMMON_ALARM_REPORT_TIME				= 0x01;
    public static final int XCOMMON_ALARM_EULA_TIME					= 0x02;


    static final String XCOMMON_INTENT_DELETE_NOTI                  = "com.norrora.intent.action.DELETE_NOTI";
    static final String XCOMMON_INTENT_POLLING_TIME                 = "com.norrora.intent.action.POLLING_TIME";
    static final String XCOMMON_INTENT_POLLING_REPORTTIME           = "com.norrora.intent.action.POLLING_REPORTTIME";
    static final String XCOMMON_INTENT_EULA_TIME                    = "com.norrora.intent.action.EULA_TIME";
    public static final String XCOMMON_INTENT_PULL                  = "com.norrora.intent.action.PULL_RECEIVE";
    static final String XCOMMON_INTENT_SPD_REGISTER                 = "com.norrora.intent.action.SPD_REGISTER";
    static final String XCOMMON_INTENT_POLICY_ADMIN                 = "com.norrora.intent.action.POLICY_ADMIN";
    /**
     * Both constants hold the same action text, so a filter or comparison using either one matches
     * the same broadcast.
     */
    public  static final String XCOMMON_INTENT_CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public  static final String XCOMMON_INTENT_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    static final String XCOMMON_INTENT_SETUPWIZARD_COMPLETE         = "com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE";
    static final String XCOMMON_INTENT_EULA_AGREEMENT               = "com.norrora.intent.action.EULA_AGREEMENT";


    /**
     * Network codes 0, 1 and 2; Java's default int value, 0, equals XCOMMON_NETWORK_NONE.
     */
    public static final int     XCOMMON_NETWORK_NONE                = 0;
    public static final int     XCOMMON_NETWORK_DATA                = 1;
    public static final int     XCOMMON_NETWORK_WIFI                = 2;

    /**
     * Resume codes run 0 to 8 with no gaps or repeats, so each value names exactly one case.
     */
    static final int XCOMMON_INTENT_RESUME_NONE                     = 0;
    static final int XCOMMON_INTENT_RESUME_INIT                     = 1;
    static final int XCOMMON_INTENT_RESUME_PULL                     = 2;
    static final int XCOMMON_INTENT_RESUME_PUSH                     = 3;
    static final int XCOMMON_INTENT_RESUME_POLLING                  = 4;
    static final int XCOMMON_INTENT_RESUME_POLLING_TIME             = 5;
    static final int XCOMMON_INTENT_RESUME_POLLING_REPORTTIME       = 6;
    static final int XCOMMON_INTENT_RESUME_REGISTER                 = 7;
    static final int XCOMMON_INTENT_RESUME_EULA_TIME                = 8;
}
