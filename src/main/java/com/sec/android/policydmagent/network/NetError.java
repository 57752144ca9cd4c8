package com.sec.android.policydmagent.network;

/**
 * Why a request failed: the HTTP status of an error answer, NETWORK_DISCONNECTED when no answer
 * came, UNKNOWN when the request threw.
 */
public class NetError {

    public static final int NETWORK_DISCONNECTED = 100;
    public static final int UNKNOWN = 900;

    protected int mErrorState;

    public NetError(int errorState) {
        mErrorState = errorState;
    }

    public int getErrorState() {
        return mErrorState;
    }
}
