/*
 * Carries the GCM and SPP push ids to the policy server; getResult is inherited, so the answer
 * comes back as a plain NetResult.
 */
package com.sec.android.policydmagent.network;

import android.content.Context;

/**
 * Registers the push id: POST /api/registerPushInfo with the pushInfo body.
 */
public class NetActionRegisterPush extends NetAction {

    protected String mGCMId;
    protected String mSPPId;

    public NetActionRegisterPush(Context context, String gcmId, String sppId, String serviceType) {
        mGCMId = gcmId;
        mSPPId = sppId;
    }

    @Override
    public String getPath() {
        return "/api/registerPushInfo";
    }

    @Override
    public String getBody() {
        return new XmlPush(mGCMId, mSPPId).getXML();
    }
}
