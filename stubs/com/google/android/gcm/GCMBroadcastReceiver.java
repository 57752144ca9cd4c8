// Stand-in for Google's GCM client library (com.google.android.gcm): the receiver the app declares for
// com.google.android.c2dm.intent.REGISTRATION and .RECEIVE; it hands each intent to the app's
// <package>.GCMIntentService (a GCMBaseIntentService).
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
