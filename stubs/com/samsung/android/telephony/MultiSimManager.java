// Stand-in for the vendor platform's multi-SIM telephony API com.samsung.android.telephony.MultiSimManager.
// A plain device without that API has one slot and no per-slot telephony information: ids and states
// answer 0, strings null, flags false, the slot count 1, and getSubId a one-element array {0}.
package com.samsung.android.telephony;

import android.content.Context;

public class MultiSimManager {
    public static int getPhoneId(long subId) {
        return 0;
    }

    public static long[] getSubId(int slotId) {
        return new long[] {0};
    }

    public static int getDefaultPhoneId(int type) {
        return 0;
    }

    public static long getDefaultSubId(int type) {
        return 0;
    }

    public static String getDeviceId(int slotId) {
        return null;
    }

    public static int getCurrentPhoneType(int slotId) {
        return 0;
    }

    public static int getNetworkType(int slotId) {
        return 0;
    }

    public static boolean isNetworkRoaming(int slotId) {
        return false;
    }

    public static int getDataState(int slotId) {
        return 0;
    }

    public static int getSimState(int slotId) {
        return 0;
    }

    public static String getNetworkOperator(int slotId) {
        return null;
    }

    public static String getSimOperator(int slotId) {
        return null;
    }

    public static String getSubscriberId(int slotId) {
        return null;
    }

    public static int getSimSlotCount() {
        return 1;
    }

    public static int getSimIcon(Context context, int slotId) {
        return 0;
    }

    public static String getImei(int slotId) {
        return null;
    }
}
