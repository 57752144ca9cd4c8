/*
 * Registers the device by starting RegistrationIntentService with a register-device action and a
 * nested extras bundle that carries the service type. registerAll passes a fixed type string
 * through registerIfNot into callRegisterService. A SecurityException from starting the service is
 * logged and not rethrown.
 */
package com.sec.android.policydmagent.registrationreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.RegistrationIntentService;

public class ReceiverDefault implements ReceiverInterface {
    @Override
    public void registerAll(Context context) {
        // Every call through registerAll registers with this same combined service type.
        String servicetype = "SPD+AASA";
        registerIfNot(context, servicetype);
    }

    protected void registerIfNot(Context context, String servicetype) {
        try {
            callRegisterService(context, servicetype);

        } catch (SecurityException e) {
            // Swallowing the exception means callers get no signal that the service failed to
            // start.
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /**
     * Extras are nested as uploadMO > NorroRa > CFailLogUpload > ServiceType; the service reads
     * them by that path.
     */
    protected void callRegisterService(Context context, String servicetype) {
        Intent registerIntent = new Intent(context, RegistrationIntentService.class);
        // Lets the intent also reach components of packages in the stopped state.
        registerIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        registerIntent.setAction("com.sec.android.policydmagent.intent.REGISTER_DEVICE");
        Bundle uploadMO = new Bundle();
        // Each level is put before the getBundle chain reads it, so the chained getBundle calls
        // never return null.
        uploadMO.putBundle("NorroRa", new Bundle());
        uploadMO.getBundle("NorroRa").putBundle("CFailLogUpload", new Bundle());
        uploadMO.getBundle("NorroRa").getBundle("CFailLogUpload").putString("ServiceType", servicetype);
        registerIntent.putExtra("uploadMO", uploadMO);
        FileLog.DEBUG.I("ReceiveDefault Here");
        context.startService(registerIntent);
    }
}
