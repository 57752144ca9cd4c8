/*
 * Registers a device for push messages in two steps: a subclass supplies a push id, then sends it
 * together with the device id. create chooses the service-based or the direct subclass, depending
 * on whether push is supported. register turns a missing push id into a false result instead of an
 * exception.
 */
package com.sec.android.policyagent.registration;

import android.content.Context;

import com.sec.android.norrora.log.DmLogger;

import unnamed.PushRegistrationRequest;
import unnamed.PushRegistrationSender;

public abstract class RegisterPush {

    public static RegisterPush create() {
        return PushSupport.INSTANCE.isSupported() ? new RegisterPushService() : new RegisterPushDirect();
    }

    public boolean register(Context context, String deviceId) {
        boolean isPushRegistered = false;
        try {
            isPushRegistered = sendRegistration(context, getPushId(context), deviceId);
        } catch (RegisterPush$PushIdException e) {
            // without a push id the registration is reported as failed
        }
        return isPushRegistered;
    }

    public abstract String getPushId(Context context) throws RegisterPush$PushIdException;

    public abstract boolean sendRegistration(Context context, String pushId, String deviceId);

    protected boolean registerWithPush(Context context, String pushId, String deviceId, String sourceName) {
        DmLogger.INSTANCE.debug("RegisterPushIMPL!!!!");

        PushRegistrationRequest pkg = new PushRegistrationRequest(context, pushId, deviceId, sourceName);
        // Success means only that the sender's result carries no error object; the source name is
        // passed into the request unchanged.
        return new PushRegistrationSender().send(context, pkg).getError() == null;
    }
}
