/*
 * Drives push registration with the SPP and GCM services from a dedicated looper thread. getPush
 * creates the singleton, whose constructor starts the thread that builds the static handler.
 * sendMessage posts a request code there, and processMessage routes it to a registration or
 * unregistration routine. Each routine installs a one-shot response receiver, then issues the
 * request and records the mode in bRegMode so that later results are read correctly. sendSPPResult
 * and sendGCMResult build result objects off the main thread. On success they store the push ID
 * and trigger device registration; on failure they clear the stored state and raise an error
 * event.
 */
package com.norrora.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XPushInterface;
import com.norrora.interfaces.XUIInterface;
import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.norrora.log.FileLog;

import java.lang.ref.WeakReference;

/**
 * The unqualified constants used below, such as XPUSH_SPP_APPID, XEVENT_RC_PUSH_UPDATE and
 * XUI_DM_ERROR, come from the implemented interfaces.
 */
public class XPushProcess implements Runnable, XPushInterface, XEventInterface, XUIInterface, XDMInterface {

    /* Push message */
    public static final int PUSH_MSG_SPP_REGI_PROCESS  = 1;
    /**
     * Request codes for sendMessage; each selects one routine in processMessage, and any other
     * value is ignored there.
     */
    public static final int PUSH_MSG_SPP_UNREGI_PROCESS  = 2;
    public static final int PUSH_MSG_GCM_REGI_PROCESS = 3;
    public static final int PUSH_MSG_GCM_UNREGI_PROCESS  = 4;
    
    /**
     * Created lazily by getPush; each instance starts its own looper thread.
     */
    private static XPushProcess mPushProcess = null;
    /**
     * Assigned on the looper thread inside run, so it stays null until that thread has started.
     * Because it is static, a later instance's run would replace it.
     */
    private static Handler PushHanlder;
    
    /**
     * Set by the call routines before each request and reset to null by the receiver itself once
     * it has handled one response.
     */
    protected XSPPRespReceiver mSPPRespReceiver = null;
    /**
     * Written by sendSPPResult's background step and read in its onPostExecute.
     */
    protected XSPPResult mSPPResult = null;
    protected XGCMRespReceiver mGCMRespReceiver = null;
    /**
     * Written by sendGCMResult's background step; both the GCM registration receiver and
     * onPostExecute call setNextRetry on it.
     */
    protected XGCMResult mGCMResult = null;
    /**
     * True after a register call and false after an unregister call; the result handlers read it
     * to decide whether a status means success and whether to retry.
     */
    protected boolean bRegMode = true; /* register or unregister */
    /**
     * Shared by the SPP and GCM retries. Example: failures at counts 0, 1 and 2 retry and raise it
     * to 3; the next failure resets it to 0 without retrying. A success in the receivers or in
     * sendGCMResult also resets it.
     */
    protected static int retryCount = 0;
    
    /**
     * Holds the process only weakly, so the handler's reference does not keep it alive; once it
     * has been collected, incoming messages are dropped.
     */
    static class DmPushHandler extends Handler {
        private final WeakReference<XPushProcess> mDmPushProcess;
        public DmPushHandler( XPushProcess psuhProcess ) {
            this.mDmPushProcess = new WeakReference<XPushProcess>( psuhProcess );
        }

        @Override
        public void handleMessage( Message msg ) {
            XPushProcess mDmPush = mDmPushProcess.get();

            if ( mDmPush != null ) {
                mDmPush.handleMessage( msg );
            }
        }
    }
    
    /**
     * Because the thread assigns PushHanlder, a sendMessage issued right after construction can
     * still find it null.
     */
    public XPushProcess() {
        new Thread(this).start();
    }

    /**
     * Returns the shared instance, creating it, and so its looper thread, on the first call.
     */
    public static XPushProcess getPush() {
        if (mPushProcess == null) {
            mPushProcess = new XPushProcess();
        }

        return mPushProcess;
    }
    
    /* SPPRespReceiver */
    public XSPPRespReceiver getSPPReceiver() {
        return this.mSPPRespReceiver;
    }

    public void setSPPReceiver(XSPPRespReceiver rv) {
        this.mSPPRespReceiver = rv;
    }
    
    /* GCMRespReceiver */
    public XGCMRespReceiver getGCMReceiver() {
        return this.mGCMRespReceiver;
    }

    public void setGCMReceiver(XGCMRespReceiver rv) {
        this.mGCMRespReceiver = rv;
    }
    
    @Override
    public void run() {
        // prepare must come before the handler is constructed so that the handler binds to this
        // thread's looper. loop then blocks for the life of the thread, and every message is
        // processed here.
        Looper.prepare();
        PushHanlder = new DmPushHandler( this );
        Looper.loop();
    }

    /**
     * Called by DmPushHandler, so every routine reached through processMessage runs on the looper
     * thread.
     */
    public void handleMessage( Message msg ) {
        processMessage( msg.what );
    }
    
    /**
     * Static so that code holding no instance, such as XGCMResult.setNextRetry, can queue work. If
     * the handler does not exist yet, the request is only logged and is lost.
     */
    public static void sendMessage( int msgEvent ) {
        Message msg = new Message();
        msg.what = msgEvent;
        if (PushHanlder != null) {            
            PushHanlder.sendMessage(msg);
        } else {
            FileLog.DEBUG.I("PushHanlder is null!!");
        }
    }

    private void processMessage( int msgEvent ) {
        switch ( msgEvent ) { 
            case PUSH_MSG_SPP_REGI_PROCESS:
                callSPPRegiProcess();
                break;   
            case PUSH_MSG_SPP_UNREGI_PROCESS:
                callSPPUnRegiProcess();
                break;
            case PUSH_MSG_GCM_REGI_PROCESS:
                callGCMRegiProcess();
                break;   
            case PUSH_MSG_GCM_UNREGI_PROCESS:
                callGCMUnRegiProcess();
                break;
            default:
                break;
        }
    }
    

    /* XSPPRegistration */
    public void XSPPRegistration(Context mContext) {

        try {  
            FileLog.DEBUG.H("register SPP server");
            // The mode must be set before the broadcast so that the result handlers judge the
            // reply as a registration.
            bRegMode = true;

            // The request goes out as a broadcast, so this method returns before any reply and
            // reports no outcome itself.
            Intent mSppIntent = new Intent("com.sec.spp.action.SPP_REQUEST");
            mSppIntent.putExtra("reqType", 1); // reqType : 1 Register, 2 Unregister
            mSppIntent.putExtra("appId", XPUSH_SPP_APPID);
            mSppIntent.putExtra("userdata", mContext.getPackageName());
            // Lets the broadcast reach receivers in packages in the stopped state, which Android
            // otherwise skips.
            mSppIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mContext.sendBroadcast(mSppIntent);
        }
        catch (Exception e){
            // Any failure while building or sending the broadcast is logged and reported through
            // DiagMon; nothing is rethrown.
            FileLog.DEBUG.printStackTrace(e);
            DiagMon.sendException(e);
        }
    }
    
    /* XSPPUnregistration */
    public void XSPPUnregistration(Context mContext) {
        try {  
            FileLog.DEBUG.H("unregister SPP server");
            // Mirrors XSPPRegistration with reqType 2 and bRegMode false; here failures are only
            // logged, not reported to DiagMon.
            bRegMode = false;

            Intent mSppIntent = new Intent("com.sec.spp.action.SPP_REQUEST");
            mSppIntent.putExtra("reqType", 2); // reqType : 1 Register, 2 Unregister
            mSppIntent.putExtra("appId", XPUSH_SPP_APPID);
            mSppIntent.putExtra("userdata", mContext.getPackageName());
            mSppIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mContext.sendBroadcast(mSppIntent);
        }
        catch (Exception e){
            FileLog.DEBUG.printStackTrace(e);
        }
    }
    
    /* XGCMRegistration */
    public String XGCMRegistration(Context mContext) {
        // Stays null only if an exception is thrown before getRegistrationId returns.
        String pushId = null;
        
        try {  
            FileLog.DEBUG.H("register GCM server");
            bRegMode = true;
            // checkDevice and checkManifest throw when the device or the manifest cannot support
            // GCM; the catch absorbs the exception and the method returns null.
            GCMRegistrar.checkDevice( mContext );
            GCMRegistrar.checkManifest( mContext );
            pushId = GCMRegistrar.getRegistrationId(mContext);
            // An empty stored ID means there is no registration yet, so register starts an
            // asynchronous request. The new ID is not returned here; the method returns the empty
            // value it read.
            if ( TextUtils.isEmpty( pushId ) ) {
                GCMRegistrar.register( mContext, "YOUR_GCM_SENDER_ID" );
            }
        }
        catch (Exception e){
            FileLog.DEBUG.printStackTrace(e);
            DiagMon.sendException(e);
        }
        return pushId;
    }
    
    /* XGCMUnregistration */
    public String XGCMUnregistration(Context mContext) {

        String pushId = null;
        
        try {  
            FileLog.DEBUG.H("unregister GCM server");
            bRegMode = false;
            GCMRegistrar.checkDevice( mContext );
            GCMRegistrar.checkManifest( mContext );
            // Returns the ID stored before unregistering, or null if a check threw.
            pushId = GCMRegistrar.getRegistrationId(mContext);
            // Only an existing registration is unregistered; with none stored, the call does
            // nothing beyond setting bRegMode.
            if ( ! TextUtils.isEmpty( pushId ) ) {
                GCMRegistrar.unregister(mContext);
            }
        }
        catch (Exception e){
            FileLog.DEBUG.printStackTrace(e);
        }
        return pushId;
    }
    
    /* callSPPRegiProcess */
    private void callSPPRegiProcess(){
        // The receiver is installed before the request is sent, so it is in place when a response
        // is handled.
        XPushProcess mPush = XPushProcess.getPush();
        mPush.setSPPReceiver(new XSPPRespReceiver() {
            public void onXSPPResponse(XSPPResult result) {
                // A null result is handled as a failure but is never retried.
                if( result != null ){
                    if( result.isSuccess() ){
                        String spdRegID = result.getPushID();
                        FileLog.DEBUG.H("spp id : " + spdRegID);
                        
                        // Set SPD Reg ID
                        XDBSpdAdp.xdbSetSpdPushRegId(spdRegID);
                        
                        // Set Flag for broadcast before Device registration
                        XDMBroadcastReceiver.setStartDeviceRegister(false);

                        // Trigger Device registration
                        XDMMsg.xdmSendRCMessage( XEVENT_RC_PUSH_UPDATE, null, null );

                        // A success ends any retry sequence.
                        retryCount = 0;
                    }
                    else{
                        FileLog.DEBUG.H("spp error : " + result.getError());
                        // The integer error code is converted to text for the report.
                        DiagMon.sendReport(false, Integer.toString(result.getError()), "");
                            
                        // In case of SPP fail, Clear state
                        XDBSpdAdp.xdbSetSpdState(0);
                        XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );

                        // Retries only in register mode: with retryCount at 0, 1 or 2 it
                        // increments the count and requeues; at 3 it resets to 0 and stops.
                        if (bRegMode && retryCount < 3) { 
                            retryCount++;
                            // The retry requeues SPP registration on the looper thread.
                            sendMessage(PUSH_MSG_SPP_REGI_PROCESS);
                        }
                        else {
                            retryCount = 0;
                        }
                    }
                }
                else{
                    FileLog.DEBUG.E("result is Null");
                    
                    XDBSpdAdp.xdbSetSpdState(0);
                    XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );
                }
                // Clearing the receiver makes it one-shot, so a later response needs a new call to
                // this routine.
                XPushProcess.getPush().setSPPReceiver(null);
            }   
        });
        mPush.XSPPRegistration( XDMApplication.xdmGetContext() );
    }
    
    /* callSPPUnRegiProcess */
    private void callSPPUnRegiProcess(){
        XPushProcess mPush = XPushProcess.getPush();
        mPush.setSPPReceiver(new XSPPRespReceiver() {
            public void onXSPPResponse(XSPPResult result) {
                if( result != null ){
                    // Unregistration failures are only logged: stored state is left alone and
                    // nothing is retried.
                    if( !result.isSuccess() ){
                        FileLog.DEBUG.H("spp error : " + result.getError());
                    }
                }
                XPushProcess.getPush().setSPPReceiver(null);
            }
        });
        mPush.XSPPUnregistration( XDMApplication.xdmGetContext() );
    }

    /* callGCMRegiProcess */
    private void callGCMRegiProcess(){
        XPushProcess mPush = XPushProcess.getPush();
        mPush.setGCMReceiver(new XGCMRespReceiver() {
            public void onXGCMResponse(XGCMResult result) {
                // Follows the same success and failure steps as the SPP receiver, but the retry
                // goes through setNextRetry instead of requeueing directly.
                if( result != null ){
                    if( result.isSuccess() ){
                        String spdRegID = result.getPushID();
                        FileLog.DEBUG.H("gcm id : " + spdRegID);
                        
                        // Set SPD Reg ID
                        XDBSpdAdp.xdbSetSpdPushRegId(spdRegID);
                        
                        // Set Flag for broadcast before Device registration
                        XDMBroadcastReceiver.setStartDeviceRegister(false);

                        // Trigger Device registration
                        XDMMsg.xdmSendRCMessage( XEVENT_RC_PUSH_UPDATE, null, null );

                        retryCount = 0;
                    }
                    else{
                        FileLog.DEBUG.H("gcm error : " + result.getError());
                        DiagMon.sendReport(false, result.getError(), "");
                            
                        // In case of GCM fail, Clear state
                        XDBSpdAdp.xdbSetSpdState(0);
                        XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );

                        if (bRegMode && retryCount < 3) {
                            retryCount++;
                            // Reads the mGCMResult field set by the latest sendGCMResult.
                            // setNextRetry requeues only for the two retryable error strings, but
                            // the count is incremented either way.
                            mGCMResult.setNextRetry();
                        }
                        else {
                            retryCount = 0;
                        }
                    }
                }
                else{
                    FileLog.DEBUG.E("result is Null");
                    
                    XDBSpdAdp.xdbSetSpdState(0);
                    XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );
                }
                // One-shot, as in the SPP routine.
                XPushProcess.getPush().setGCMReceiver(null);
            }  
        });
        // A stored ID is handed straight to sendGCMResult with an empty error, so it is processed
        // as a success. An empty or null ID leaves the outcome to the asynchronous register call.
        String pushId = mPush.XGCMRegistration( XDMApplication.xdmGetContext() );
        if ( ! TextUtils.isEmpty( pushId ) ) {
            mPush.sendGCMResult(pushId, "");
        }
    }
    
    /* callGCMUnRegiProcess */
    private void callGCMUnRegiProcess(){
        XPushProcess mPush = XPushProcess.getPush();
        mPush.setGCMReceiver(new XGCMRespReceiver() {
            public void onXGCMResponse(XGCMResult result) {
                if( result != null ){
                    // Unregistration failures are only logged, and the receiver clears itself
                    // whatever the result.
                    if( !result.isSuccess() ){
                        FileLog.DEBUG.H("gcm error : " + result.getError());
                    }
                }
                XPushProcess.getPush().setGCMReceiver(null);
            }
        });
        mPush.XGCMUnregistration( XDMApplication.xdmGetContext() );
    }
       
    /* sendSPPResult */
    public void sendSPPResult( final Intent pushintent ){
        // As AsyncTask provides, the intent is parsed on a background thread and the state updates
        // run in onPostExecute on the main thread.
        AsyncTask<Intent, Void, Void> task = new AsyncTask<Intent, Void, Void>() {
            boolean bResult = false;

            @Override
            protected Void doInBackground(Intent... pushintent) {
                // Missing extras default to status 1 and error 0. Status 0 counts as success only
                // in register mode with a non-empty RegistrationID, and status 2 only in
                // unregister mode. Example: status 2 arriving after a register call is a failure.
                int mStatus = pushintent[0].getIntExtra("com.sec.spp.Status", 1);
                int mError = pushintent[0].getIntExtra("Error", 0);
                String mRegistrationID = pushintent[0].getStringExtra("RegistrationID");
                
                if( mStatus == 0 && bRegMode ){
                    if ( ! TextUtils.isEmpty(mRegistrationID) ) {
                        FileLog.DEBUG.H("SPP Push registration Success");
                        bResult = true;
                    } 
                }
                else if( mStatus == 2 && !bRegMode ){
                    FileLog.DEBUG.H("SPP Push unregistration Success");
                    bResult = true;             
                }
                
                // Kept in the shared field so that onPostExecute can read it; on failure the
                // integer error is recorded instead of an ID.
                mSPPResult = new XSPPResult( bResult );
                if( mSPPResult.isSuccess() ){
                    mSPPResult.setPushID(mRegistrationID);
                }                
                else{
                    mSPPResult.setError(mError);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void pushintent) {
                // Unlike the GCM path, a failure here neither retries nor touches retryCount.
                if( mSPPResult != null ){
                    if( mSPPResult.isSuccess() ){
                        String spdRegID = mSPPResult.getPushID();
                        FileLog.DEBUG.H("spp id : " + spdRegID);
                        
                        // Set SPD Reg ID
                        XDBSpdAdp.xdbSetSpdPushRegId(spdRegID);
                        
                        // Set Flag for broadcast before Device registration
                        XDMBroadcastReceiver.setStartDeviceRegister(false);

                        // Trigger Device registration
                        XDMMsg.xdmSendRCMessage( XEVENT_RC_PUSH_UPDATE, null, null );
                    }
                    else{
                        FileLog.DEBUG.H("spp error : " + mSPPResult.getError());
                        DiagMon.sendReport(false, Integer.toString(mSPPResult.getError()), "");
                                
                        // In case of SPP fail, Clear state
                        XDBSpdAdp.xdbSetSpdState(0);
                        XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );
                    }
                }
                else{
                    FileLog.DEBUG.E("result is Null");
                    
                    XDBSpdAdp.xdbSetSpdState(0);
                    XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );
                }
            }
        };
        task.execute(pushintent);
    }
    
    /* sendGCMResult */
    public void sendGCMResult( final String regID, final String error ){
        AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
            boolean bResult = false;

            @Override
            protected Void doInBackground(String... param ) {
                // param holds the ID and then the error, in the order given to execute.
                String mRegistrationID = param[0];
                String mError = param[1];
                // Success needs a non-empty ID and an empty error, and both modes then count as
                // success. Example: ("", "SERVICE_NOT_AVAILABLE") fails, and that error string is
                // stored.
                if( !TextUtils.isEmpty(mRegistrationID) && TextUtils.isEmpty(mError) ){                
                    if( bRegMode ){
                        FileLog.DEBUG.H("GCM Push registration Success");
                        bResult = true;
                    }
                    else if( !bRegMode ){
                        FileLog.DEBUG.H("GCM Push unregistration Success");
                        bResult = true;             
                    }
                }
                
                // Kept in the field so that onPostExecute and the registration receiver's retry
                // can use it.
                mGCMResult = new XGCMResult( bResult );
                if( mGCMResult.isSuccess() ){
                    mGCMResult.setPushID(mRegistrationID);
                }                
                else{
                    DiagMon.sendReport(false, mError, "");
                    mGCMResult.setError(mError);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void pushintent) {
                if( mGCMResult != null ){
                    if( mGCMResult.isSuccess() ){
                        String spdRegID = mGCMResult.getPushID();
                        FileLog.DEBUG.H("gcm id : " + spdRegID);
                        
                        // Set SPD Reg ID
                        XDBSpdAdp.xdbSetSpdPushRegId(spdRegID);
                        
                        // Set Flag for broadcast before Device registration
                        XDMBroadcastReceiver.setStartDeviceRegister(false);

                        // Trigger Device registration
                        XDMMsg.xdmSendRCMessage( XEVENT_RC_PUSH_UPDATE, null, null );
                        
                        retryCount = 0;
                    }
                    else{
                        FileLog.DEBUG.H("gcm error : " + mGCMResult.getError());
                        DiagMon.sendReport(false, mGCMResult.getError(), "");
                                
                        // In case of GCM fail, Clear state
                        XDBSpdAdp.xdbSetSpdState(0);
                        XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );

                        // Same limit as the SPP receiver: at most three consecutive retries, after
                        // which the counter resets. setNextRetry requeues only for the retryable
                        // errors.
                        if (bRegMode && retryCount < 3) { 
                            retryCount++;
                            mGCMResult.setNextRetry();
                        }
                        else {
                            retryCount = 0;
                        }
                    }
                }
                else{
                    FileLog.DEBUG.E("result is Null");
                    
                    XDBSpdAdp.xdbSetSpdState(0);
                    XDMEvent.XDMSetEvent( null, XUI_DM_ERROR );
                }                
            }
        };
        task.execute( regID, error );
    }

}
