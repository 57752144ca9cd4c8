/*
 * Registers the device with the policy server synchronously by running a register-device network
 * action and waiting for its callback.
 */
package com.sec.android.policydmagent.registration;

import android.content.Context;

import com.sec.android.policydmagent.network.NetActionRegisterDevice;
import com.sec.android.policydmagent.network.NetConnect;
import com.sec.android.policydmagent.network.NetError;
import com.sec.android.policydmagent.network.NetResponseReceiver;
import com.sec.android.policydmagent.network.NetResult;

public class RegisterDevice {

    /**
     * @return true if success, otherwise false
     */
    public boolean registerDevice(final Context context, String serviceType) {

        NetActionRegisterDevice cmd = new NetActionRegisterDevice(context, serviceType);
        final ReturnHolder<NetResult> holder_ = new ReturnHolder<NetResult>(null);
        final ReturnHolder<NetError> return_ = new ReturnHolder<NetError>(null);
        // The receiver records the outcome. A successful result clears the error; any other result
        // keeps the callback's error argument.
        cmd.setNetReceiver(new NetResponseReceiver() {
            @Override
            public void onResponse(NetResult result, NetError error) {
                holder_.with(result);
                return_.with(result == null || !result.isSuccess() ? error : null);
            }
        });

        NetConnect nc = new NetConnect();
        nc.onRequest(context, cmd);

        // get blocks until onResponse has run, so this returns only after the callback fires. True
        // means the stored error is null.
        return return_.get() == null;
    }
}
