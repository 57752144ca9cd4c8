/*
 * Contract for receivers that trigger device registration from a context.
 */
package com.sec.android.policydmagent.registrationreceiver;

import android.content.Context;

public interface ReceiverInterface {
    void registerAll(Context context);
}
