package com.sec.android.norrora.log;

import android.content.Context;
import android.os.Bundle;

import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.fota.common.diagmon.bundle.BundleAdder;

/**
 * Upload MO for a DiagMon report: DiagMon/CFailLogUpload/ServiceID (the id given to DiagMon.setup)
 * and an empty DiagMon/CFailLogUpload/Ext for the caller's values.
 */
public class DefaultMO extends BundleAdder {
    public DefaultMO(Context context) {
        super();
        add("./DiagMon/CFailLogUpload/ServiceID", DiagMon.instance.getServiceId());
        getBundle().getBundle("DiagMon").getBundle("CFailLogUpload").putBundle("Ext", new Bundle());
    }
}
