/*
 * Serializable holder for three alarm timing values, all zero at construction and reset to zero
 * again when the notification-close broadcast is received.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBAlarmInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long tCurrentTime;
    public long tEndTime;
    public long nPostPoneTime;

    public XDBAlarmInfo() {
        tCurrentTime = 0L;
        tEndTime = 0L;
        nPostPoneTime = 0L;
    }
}
