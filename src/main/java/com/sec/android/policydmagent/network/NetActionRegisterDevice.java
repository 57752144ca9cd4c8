/*
 * Describes the device registration request for NetConnect: a fixed path, a body built from the
 * device XML for the given service type, and a NetResultRegisterDevice whose analyzeContent reads
 * the answer before the receiver sees it.
 */
package com.sec.android.policydmagent.network;

import android.content.Context;

import com.sec.android.policydmagent.restclient.sec.SPDResponse;

/**
 * Registers the device: POST /api/registerDeviceInfo with the deviceInfo body of the service type.
 */
public class NetActionRegisterDevice extends NetAction {

    protected String mServiceType;

    public NetActionRegisterDevice(Context context, String serviceType) {
        // Only the service type is stored; the context is not kept.
        mServiceType = serviceType;
    }

    @Override
    public String getPath() {
        return "/api/registerDeviceInfo";
    }

    @Override
    public String getBody() {
        // A new XmlDevice builds the body on each call.
        return new XmlDevice().getXML(mServiceType);
    }

    @Override
    public NetResult getResult(SPDResponse response) {
        NetResultRegisterDevice result = new NetResultRegisterDevice();
        result.setResponse(response);
        result.analyzeContent();
        return result;
    }
}
