/*
 * Broadcast receiver that asks ReceiverFactory whether to ignore the intent and, if not, has the
 * factory's receiver register everything for this context.
 */
package com.sec.android.policydmagent.registrationreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts device registration on com.norrora.intent.action.DEVICE_REGISTRATION.
 */
public class RegistrationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ReceiverFactory.shouldStop(context, intent)) {
            ReceiverFactory.getReceiver().registerAll(context);
        }
    }
}
