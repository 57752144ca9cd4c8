/*
 * Obtains a GCM push ID and registers it with the server, passing no SPP ID.
 */
package com.sec.android.policydmagent.registration;

import android.content.Context;
import android.text.TextUtils;

import com.sec.android.fota.common.Utils;
import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.push.GCM;
import com.sec.android.policydmagent.registration.push.GCMResponseReceiver;
import com.sec.android.policydmagent.registration.push.GCMResult;

public class RegisterPushGCM extends RegisterPush {

    /**
     * The receiver is set before requestID so that a result delivered during the request is
     * captured. A failed result ends in PushIdException, and finish runs on every path, including
     * that exception.
     */
    @Override
    public String getPushId(Context context) throws PushIdException {
        GCM gcm_ = GCM.getGCM();
        try {
            final ReturnHolder<String> return_ = new ReturnHolder<String>(null);
            gcm_.setGCMReceiver(new GCMResponseReceiver() {
                @Override
                public void onGCMResponse(GCMResult result) {
                    if (result.isSuccess()) {
                        return_.with(result.getPushID());
                    } else {
                        return_.with(null);
                    }
                }
            });
            String sRegID = gcm_.requestID(context);
            FileLog.DEBUG.I("Register GCM server : " + sRegID);
            // Only a non-empty ID is forwarded to sendResult; the wait below still depends on the
            // receiver being called.
            if(!TextUtils.isEmpty(sRegID)){
                gcm_.sendResult(sRegID, "");
                FileLog.DEBUG.I("PUSHID not Empty");
            }
            // get waits for the receiver, so this check sees the delivered value rather than the
            // initial null.
            if (return_.get() == null) {
                throw new PushIdException();
            }
            FileLog.DEBUG.I("push gcm return");
            return return_.get();
        } finally {
            gcm_.finish(context);
        }
    }

    @Override
    public boolean registerPush(Context context, String pushID, String serviceType)
            throws DeviceNotRegisteredException {

        // pushID is the GCM ID

        if (!Utils.isGSFPackagedInstalled(context)) {
            // Without the GSF package the method reports failure and sends no request.
            return false;
        }

        return registerPushImpl(context, pushID, null, serviceType);
    }
}
