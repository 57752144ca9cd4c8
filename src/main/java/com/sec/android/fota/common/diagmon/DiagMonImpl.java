/*
 * Builds one diagnostic report as a nested Bundle (the upload MO). It starts from a default
 * template fetched from a per-service content provider, then adds fields such as service id,
 * result code, UI mode and event id at DiagMon/CFailLogUpload paths, and the getters read the same
 * paths back. Constructors chain from simple to richer forms, each rebuilding uploadMO with a
 * BundleAdder. sendReport first writes any collected exceptions to the fatal exception file log,
 * then broadcasts the report in both V1 and V2 forms.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.sec.android.fota.common.Device;
import com.sec.android.fota.common.diagmon.bundle.BundleAdder;
import com.sec.android.fota.common.diagmon.bundle.BundleHelper;
import com.sec.android.fota.common.diagmon.bundle.BundleMerger;

import java.util.ArrayList;
import java.util.List;

public class DiagMonImpl
{
    private Context context;
    private Bundle uploadMO;
    private List<Throwable> exList;

    public Context getContext()
    {
        return this.context;
    }

    public Bundle getUploadMO()
    {
        return this.uploadMO;
    }

    public String getServiceId()
    {
        return BundleHelper.instance.getString( uploadMO, "DiagMon", "CFailLogUpload", "ServiceID" );
    }

    /**
     * True only when UiMode holds the string "1"; a missing key or any other value gives false.
     */
    public boolean getUI()
    {
        String uiString = BundleHelper.instance.getString( uploadMO, "DiagMon", "CFailLogUpload", "Ext", "UiMode" );
        return "1".equals( uiString );
    }

    public String getResultCode()
    {
        return BundleHelper.instance.getString( uploadMO, "DiagMon", "CFailLogUpload", "Ext", "ResultCode" );
    }

    public String getEventId()
    {
        return BundleHelper.instance.getString( uploadMO, "DiagMon", "CFailLogUpload", "Ext", "EventID" );
    }

    public DiagMonImpl( Context context )
    {
        this.context = context;
        this.exList = new ArrayList<Throwable>();
    }

    public DiagMonImpl( Context context, Bundle uploadMO )
    {
        this( context );
        // uploadMO must be assigned before the provider call, because getServiceId reads the
        // service id from it to build the authority.
        this.uploadMO = uploadMO;
        
        // With service id "abc" the authority is "com.sec.android.log.abc". The "get"/"defaultMO"
        // call supplies the template that the caller's bundle is merged onto.
        Bundle moTemplate = context.getContentResolver().call( new Uri.Builder().scheme( "content" ).authority( "com.sec.android.log." + getServiceId() ).build(), "get", "defaultMO", null );
        BundleMerger merger = new BundleMerger( moTemplate );
        merger.merge( uploadMO );
        this.uploadMO = merger.getBundle();
    }

    public DiagMonImpl( Context context, String serviceId )
    {
        this( context );
        
        Bundle moTemplate = context.getContentResolver().call( new Uri.Builder().scheme( "content" ).authority( "com.sec.android.log." + serviceId ).build(), "get", "defaultMO", null );
        BundleAdder adder = new BundleAdder( moTemplate );
        // This path maps to the keys DiagMon, CFailLogUpload and ServiceID that getServiceId reads
        // back.
        adder.add( "./DiagMon/CFailLogUpload/ServiceID", serviceId );
        this.uploadMO = adder.getBundle();
    }

    public DiagMonImpl( Context context, String serviceId, String resultCode )
    {
        this( context, serviceId );
        
        BundleAdder adder = new BundleAdder( this.uploadMO );
        adder.add( "./DiagMon/CFailLogUpload/Ext/ResultCode", resultCode );
        this.uploadMO = adder.getBundle();
    }

    public DiagMonImpl( Context context, String serviceId, Throwable ex )
    {
        this( context, serviceId );
        
        add( ex );
    }

    public DiagMonImpl( Context context, String serviceId, boolean ui, String resultCode, String eventId )
    {
        this( context, serviceId, resultCode );

        BundleAdder adder = new BundleAdder( this.uploadMO );
        // UiMode is only written when ui is true, so a false report leaves whatever the template
        // holds.
        if( ui )
        {
            adder.add( "./DiagMon/CFailLogUpload/Ext/UiMode", "1" );
        }
        adder.add( "./DiagMon/CFailLogUpload/Ext/EventID", eventId );
        this.uploadMO = adder.getBundle();
    }

    public void add( Throwable ex )
    {
        BundleAdder adder = new BundleAdder( this.uploadMO );
        // Overwrites any earlier result code; for package "com.example.fota" it becomes "FE_fota".
        adder.add( "./DiagMon/CFailLogUpload/Ext/ResultCode", "FE_" + PackageInformation.instance.simpleName( context ) );
        this.uploadMO = adder.getBundle();
        
        this.exList.add( ex );
    }

    public void sendReport()
    {
        List<DiagMonInterface> implList = new ArrayList<DiagMonInterface>();
        implList.add( new DiagMonV1( this ) );
        implList.add( new DiagMonV2( this ) );
        
        // Exceptions are written to file before the broadcasts, and the header line is written
        // even when no exception was added.
        logExceptions();
        
        for( DiagMonInterface impl : implList )
        {
            impl.sendReport();
        }
    }

    private void logExceptions()
    {
        FatalExceptionFileLog.setContext( context );
        FatalExceptionFileLog.H( Device.readAppVersion( context ) );
        
        for( Throwable ex : exList )
        {
            FatalExceptionFileLog.printStackTrace( ex );
        }
    }
}
