package com.sec.android.policydmagent.network;

import com.sec.android.policydmagent.restclient.sec.SPDResponse;

/**
 * One request to the policy server for NetConnect: its path and body, the result it reads, and
 * the receiver that gets the outcome.
 */
public abstract class NetAction {

    protected NetResponseReceiver mNetReceiver = null;

    public void setNetReceiver(NetResponseReceiver receiver) {
        mNetReceiver = receiver;
    }

    public NetResponseReceiver getNetReceiver() {
        return mNetReceiver;
    }

    public abstract String getPath();

    public abstract String getBody();

    public NetResult getResult(SPDResponse response) {
        NetResult result = new NetResult();
        result.setResponse(response);
        return result;
    }
}
