package com.norrora.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrora.XDMApplication;
import com.sec.android.norrora.log.FileLog;

/**
 * Stores the alarm record (XDBAlarmInfo) in the app's preferences file "alarminfo". Until one is
 * written the record reads as all zero, the same state the notification-close action writes.
 */
public class XDBAlarmAdp {
    private static final String XDB_ALARM_PREF = "alarminfo";
    private static final String XDB_ALARM_CURRENT_TIME = "currenttime";
    private static final String XDB_ALARM_END_TIME = "endtime";
    private static final String XDB_ALARM_POSTPONE_TIME = "postponetime";

    /**
     * Returns null only when the store cannot be read.
     */
    public static XDBAlarmInfo xdbGetAlarmInfo() {
        XDBAlarmInfo tAlarmInfo = null;
        try {
            SharedPreferences prefs = XDMApplication.xdmGetContext().getSharedPreferences(XDB_ALARM_PREF, Context.MODE_PRIVATE);
            tAlarmInfo = new XDBAlarmInfo();
            tAlarmInfo.tCurrentTime = prefs.getLong(XDB_ALARM_CURRENT_TIME, 0L);
            tAlarmInfo.tEndTime = prefs.getLong(XDB_ALARM_END_TIME, 0L);
            tAlarmInfo.nPostPoneTime = prefs.getLong(XDB_ALARM_POSTPONE_TIME, 0L);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return tAlarmInfo;
    }

    /**
     * A null record is logged and nothing is written.
     */
    public static void xdbSetAlarmInfo(XDBAlarmInfo tAlarmInfo) {
        if (tAlarmInfo == null) {
            FileLog.DEBUG.E("tAlarmInfo is NULL");
            return;
        }
        try {
            SharedPreferences.Editor ed = XDMApplication.xdmGetContext().getSharedPreferences(XDB_ALARM_PREF, Context.MODE_PRIVATE).edit();
            ed.putLong(XDB_ALARM_CURRENT_TIME, tAlarmInfo.tCurrentTime);
            ed.putLong(XDB_ALARM_END_TIME, tAlarmInfo.tEndTime);
            ed.putLong(XDB_ALARM_POSTPONE_TIME, tAlarmInfo.nPostPoneTime);
            ed.commit();
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }
}
