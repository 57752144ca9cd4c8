// Stand-in for Google's GCM client library (com.google.android.gcm, not served by any registry here).
// Does the library's work on this machine: the registration id is made locally (random UUID) instead of
// by the push service, handed to the app as a com.google.android.c2dm.intent.REGISTRATION broadcast
// (GCMBroadcastReceiver -> the app's GCMIntentService -> onRegistered) and kept in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    static final String GSF_PACKAGE = "com.google.android.gsf";
    static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Throws IllegalStateException when the device has no Google services framework package. */
    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /** Throws IllegalStateException when the app declares no receiver for GCM messages. */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(INTENT_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new IllegalStateException("No receiver allowed to receive " + INTENT_RECEIVE);
        }
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(INTENT_REGISTRATION).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }

    public static void unregister(Context context) {
        Intent intent = new Intent(INTENT_REGISTRATION).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** The library keeps no receivers or other resources of its own here, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
