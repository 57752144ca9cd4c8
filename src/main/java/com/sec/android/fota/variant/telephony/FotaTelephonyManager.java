package com.sec.android.fota.variant.telephony;

import android.content.Context;

import com.samsung.android.telephony.MultiSimManager;

public class FotaTelephonyManager {

    public static int getPhoneId(long subId) {
        return MultiSimManager.getPhoneId(subId);
    }

    /**
     * Only the first subscription ID returned for the slot is used.
     */
    public static long getSubId(int slotId) {
        return MultiSimManager.getSubId(slotId)[0];
    }

    public static int getDataPhoneId() {
        // getDataSubId passes the same argument; keep the two matched so they describe the same
        // data subscription.
        return MultiSimManager.getDefaultPhoneId(3);
    }

    /**
     * Return data subscription ID
     */
    public static long getDataSubId() {
        return MultiSimManager.getDefaultSubId(3);
    }

    /**
     * Return the unique device ID, e.g., IMEI for GSM phones. Return null if device ID is not
     * available.
     */
    public static String getUniqueDeviceId() {
        // This always queries index 0 rather than the data phone ID.
        return MultiSimManager.getDeviceId(0);
    }

    /**
     * Returns a constant indicating the device phone type.
     */
    public static int getUniquePhoneType() {
        return MultiSimManager.getCurrentPhoneType(0);
    }

    /**
     * Returns a constant indicating the radio technology (network type) currently in use on the
     * device for data transmission.
     */
    public static int getNetworkType() {
        // This and the other no-argument queries below use the data phone ID, so their results
        // follow the current data subscription.
        return MultiSimManager.getNetworkType(getDataPhoneId());
    }

    /**
     * Returns whether the network used for data is currently roaming.
     */
    public static boolean isNetworkRoaming() {
        return MultiSimManager.isNetworkRoaming(getDataPhoneId());
    }

    /**
     * Returns a constant indicating the current data connection state (cellular).
     */
    public static int getDataState() {
        return MultiSimManager.getDataState(getDataPhoneId());
    }

    /**
     * Returns a constant indicating the state of the device SIM card in a slot.
     */
    public static int getSimState() {
        return MultiSimManager.getSimState(getDataPhoneId());
    }

    /**
     * Returns the numeric name (MCC/MNC) of current registered operator.
     */
    public static String getNetworkOperator() {
        return MultiSimManager.getNetworkOperator(getDataPhoneId());
    }

    /**
     * @return Current SIM Operator string. null may returns.
     */
    public static String getSimOperator() {
        return MultiSimManager.getSimOperator(getDataPhoneId());
    }

    /**
     * @return subId based Subscriber. null may returns.
     */
    public static String getSubscriberId() {
        return MultiSimManager.getSubscriberId(getDataPhoneId());
    }

    public static int getSimSlotCount() {
        return MultiSimManager.getSimSlotCount();
    }

     public static int getSimCardIcon(Context context, int slotId){
        return MultiSimManager.getSimIcon(context, slotId);
    }

    /**
     * @param slotId SIM slot index.
     * @return null may returns.
     */
    public static String getSimOperator(int slotId) {
        // Unlike getSimOperator(), this takes the slot index directly instead of the data phone
        // ID.
        return MultiSimManager.getSimOperator(slotId);
    }

    public static String getSubscriberId(int slotId) {
        return MultiSimManager.getSubscriberId(slotId);
    }

    public static String getImei(int slotId) { return MultiSimManager.getImei(slotId); }
}
