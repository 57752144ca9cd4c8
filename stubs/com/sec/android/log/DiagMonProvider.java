// Stand-in for the platform diagnostic-log service's provider "com.sec.android.log.<serviceId>", which
// DiagMonImpl asks for the default upload MO (call "get", arg "defaultMO") before every report. A plain
// device has no such service; this provider answers the bare MO for its service id:
// DiagMon/CFailLogUpload/ServiceID and an empty DiagMon/CFailLogUpload/Ext. The start and the tests' device
// register it for the app with the authority com.sec.android.log.<id given to DiagMon.setup>.
package com.sec.android.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.sec.android.fota.common.diagmon.bundle.BundleAdder;

public class DiagMonProvider extends ContentProvider {
    private static final String AUTHORITY_PREFIX = "com.sec.android.log.";

    private String serviceId;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        serviceId = info.authority.substring(AUTHORITY_PREFIX.length());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"get".equals(method) || !"defaultMO".equals(arg)) {
            return null;
        }
        BundleAdder adder = new BundleAdder();
        adder.add("./DiagMon/CFailLogUpload/ServiceID", serviceId);
        adder.getBundle().getBundle("DiagMon").getBundle("CFailLogUpload").putBundle("Ext", new Bundle());
        return adder.getBundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
