/*
 * Reports whether the device has a usable network link. Each connectivity check asks
 * ConnectivityManager about either the active network or one network type. A network counts as up
 * only when its detailed state is CONNECTED. A missing context, manager or NetworkInfo is logged
 * and gives false. The roaming checks ask FotaTelephonyManager instead and do not use their
 * context argument.
 */
package com.sec.android.fota.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sec.android.fota.variant.telephony.FotaTelephonyManager;

public class Network {

    /**
     * Looks at whichever network is currently active, so any transport counts as long as it
     * reports CONNECTED; states such as CONNECTING or SUSPENDED give false.
     */
    public static boolean isDataNetworkConnected(Context context){
        boolean isConnected = false;

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(conMgr == null){
                Log.DATA.W("ConnectivityManager is null");
            } else {
                NetworkInfo nInfo = conMgr.getActiveNetworkInfo();
                if(nInfo == null){
                    Log.DATA.W("NetworkInfo is null");
                } else {
                    if(NetworkInfo.DetailedState.CONNECTED.equals(nInfo.getDetailedState())) {
                        isConnected = true;
                    }
                }
            }
        }

        return isConnected;
    }

    /**
     * Shared by the typed checks below: connectmanager is a ConnectivityManager network type, and
     * a type with no NetworkInfo ends in the null branch and returns false.
     */
    protected static boolean isNetworkConnected(Context context, int connectmanager){
        boolean isConnected = false;

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(conMgr == null){
                Log.DATA.W("ConnectivityManager is null");
            } else {
                NetworkInfo nInfo = conMgr.getNetworkInfo(connectmanager);
                if(nInfo == null){
                    Log.DATA.W("NetworkInfo is null");
                } else {
                    if(NetworkInfo.DetailedState.CONNECTED.equals(nInfo.getDetailedState())) {
                        isConnected = true;
                    }
                }
            }
        }

        return isConnected;
    }

    public static boolean isWiFiNetworkConnected(Context context){
        boolean isConnected = isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);

        if(isConnected) {
            Log.DATA.I("WiFi Network is connected");
        }

        return isConnected;
    }

    public static boolean isMobileNetworkConnected(Context context){
        boolean isConnected = isNetworkConnected(context, ConnectivityManager.TYPE_MOBILE);

        if(isConnected) {
            Log.DATA.I("Mobile Network is connected");
        }

        return isConnected;
    }

    public static boolean isBluetoothNetworkConnected(Context context){
        // Passes network type 7 as a raw number; a negative answer is returned without an info
        // log.
        boolean isConnected = isNetworkConnected(context, 7);

        if(isConnected) {
            Log.DATA.I("Bluetooth Network is connected");
        }

        return isConnected;
    }

    public static boolean isEthernetNetworkConnected(Context context){
        // Same as above with raw type 9; only a positive result is logged.
        boolean isConnected = isNetworkConnected(context, 9);

        if(isConnected) {
            Log.DATA.I("Ethernet Network is connected");
        }

        return isConnected;
    }

    public static boolean isRoamingNetwork(Context context){
        return FotaTelephonyManager.isNetworkRoaming();
    }

    public static boolean isDataConnected(Context context){
        // True only for DATA_CONNECTED; DATA_CONNECTING, DATA_SUSPENDED and DATA_DISCONNECTED all
        // give false.
        return FotaTelephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    public static boolean isRoamingNetworkConnected(Context context){
        // Both must hold, so roaming without a data connection or data while not roaming gives
        // false; && also skips the data-state query when not roaming.
        boolean isConnected = isRoamingNetwork(context) && isDataConnected(context);

        if(isConnected) {
            Log.DATA.I("Data Netoworks use for Roaming");
        }

        return isConnected;
    }
}
