/*
 * Holds the outcome of one GCM register or unregister attempt: a success flag fixed at
 * construction, the push ID on success and an error string on failure. setError logs the message.
 * setNextRetry compares the message with two retryable error strings to decide whether to queue
 * another GCM registration on the push looper.
 */
package com.norrora.push;

import com.sec.android.norrora.log.FileLog;

public class XGCMResult {
    private static final String SERVICE_ERROR = "SERVICE_NOT_AVAILABLE";
    private static final String REGISTER_ERROR = "PHONE_REGISTRATION_ERROR";

    protected boolean bSuccess = false;
    protected String mPushID = "";
    protected String mErrorMsg = "";
    
    public XGCMResult( boolean bResult ){
        bSuccess = bResult;
    }
    
    public boolean isSuccess(){
        return bSuccess;
    }
    
    public void setPushID( String pushID ){
        mPushID = pushID;
    }
    
    public String getPushID(){
        return mPushID;
    }
    
    public void setError( String errMsg ){
        mErrorMsg = errMsg;
        FileLog.DEBUG.H("GCM Register error: " + errMsg);
    }
    
    public String getError(){
        return mErrorMsg;
    }

    /**
     * Only the two listed error strings queue a request; any other message, or one never set,
     * queues nothing.
     */
    public void setNextRetry(){
        if(SERVICE_ERROR.equals(mErrorMsg) || REGISTER_ERROR.equals(mErrorMsg)){
            FileLog.DEBUG.H("need to register GCM next time");
            XPushProcess.sendMessage(XPushProcess.PUSH_MSG_GCM_REGI_PROCESS);
        }
    }
}
