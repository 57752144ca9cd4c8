package com.sec.android.policydmagent.registration;

import android.content.Context;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.common.NorroRaFeature;
import com.sec.android.policydmagent.network.NetActionRegisterPush;
import com.sec.android.policydmagent.network.NetConnect;
import com.sec.android.policydmagent.network.NetError;
import com.sec.android.policydmagent.network.NetResponseReceiver;
import com.sec.android.policydmagent.network.NetResult;

/**
 * Subclasses supply how the push ID is obtained and how it is registered. Instances come from
 * newRegisterPush.
 */
public abstract class RegisterPush {

    /**
     * Return a specific RegisterPushXXX implementation.
     *
     * You'd better to use this factory to get an instance.
     */
    public static RegisterPush newRegisterPush() {
        // When SPP is selected the no-op variant is returned, whose registration always reports
        // false.
        if (Selector.selector.shouldSPP()) {
            return new RegisterPushNop();
        } else {
            return new RegisterPushGCM();
        }
    }

    /**
     * @param context Application context
     * @param serviceType service type
     * @return true if success, otherwise false
     * @throws DeviceNotRegisteredException
     */
    public boolean registerPush(Context context, String serviceType)
            throws DeviceNotRegisteredException {
        boolean result_ = false;
        try {
            // getPushId runs first. A PushIdException is swallowed and reported as false, while
            // DeviceNotRegisteredException propagates to the caller.
            result_ = registerPush(context, getPushId(context), serviceType);
        } catch (PushIdException e) {
        }
        return result_;
    }

    /**
     * @param context Application context
     * @return Push ID
     * @throws PushIdException
     */
    public abstract String getPushId(Context context) throws PushIdException;

    /**
     * @param context Application context
     * @param pushID Push ID
     * @return true if success, otherwise false
     * @throws DeviceNotRegisteredException
     */
    public abstract boolean registerPush(Context context, String pushID, String serviceType)
            throws DeviceNotRegisteredException;

    /**
     * Registers a pair of GCM push ID and SPP push ID
     * @return true if success, otherwise false
     * @throws DeviceNotRegisteredException
     */
    protected boolean registerPushImpl(Context context, String gcmId, String sppId, String serviceType) throws DeviceNotRegisteredException{
        FileLog.DEBUG.I("RegisterPushIMPL!!!!");
        NetActionRegisterPush cmd = new NetActionRegisterPush(context, gcmId, sppId, serviceType);
        final ReturnHolder<NetError> return_ = new ReturnHolder<NetError>(null);
        cmd.setNetReceiver(new NetResponseReceiver() {
            @Override
            public void onResponse(NetResult result, NetError error) {
                // The error is kept only for a missing or unsuccessful result. A success stores
                // null.
                return_.with(result == null || !result.isSuccess() ? error : null);
            }
        });

        NetConnect nc = new NetConnect();
        nc.onRequest(context, cmd);

        // Error state 210 is converted into DeviceNotRegisteredException. Any other error just
        // returns false.
        if (return_.get() != null && 210 == return_.get().getErrorState()) {
            throw new DeviceNotRegisteredException();
        }

        // get() blocks until onResponse has run.
        return return_.get() == null;
    }

    /**
     * Utilities for controlling Register type
     */
    public static class Selector {

        private static final Selector original_selector = new Selector();
        /**
         * This is public and replaceable, so newRegisterPush follows whatever selector is
         * currently installed.
         */
        public static Selector selector = original_selector;

        /**
         * Should we use SPP push or not
         * @return true if use SPP, otherwise false
         */
        public boolean shouldSPP() {
            return NorroRaFeature.isSPPPushType();
        }

        /**
         * Restores the original selector
         */
        public static void restore() {
            // Reinstalls the instance created at class load, undoing any replacement.
            selector = original_selector;
        }
    }

    /**
     * Push information hasn't to be prepared.
     */
    public static class PushIdException extends Exception {
        private static final long serialVersionUID = -4212988899977857868L;
    }

    /**
     * Device hasn't to be registered.
     */
    public static class DeviceNotRegisteredException extends Exception {
        private static final long serialVersionUID = -3777292586011631666L;
    }
}
