/*
 * Push registration that does nothing: getPushId returns null without throwing, and registerPush
 * reports failure without sending any request.
 */
package com.sec.android.policydmagent.registration;

import android.content.Context;

public class RegisterPushNop extends RegisterPush {

    @Override
    public String getPushId(Context context) throws PushIdException {
        return null;
    }

    @Override
    public boolean registerPush(Context context, String sppID, String serviceType)
            throws DeviceNotRegisteredException {
        return false;
    }

}
