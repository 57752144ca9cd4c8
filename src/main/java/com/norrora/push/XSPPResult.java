/*
 * Holds the outcome of one SPP request: a success flag fixed at construction, the registration ID
 * on success and, on failure, an integer error code that is logged when set.
 */
package com.norrora.push;

import com.sec.android.norrora.log.FileLog;

public class XSPPResult {

    protected boolean bSuccess = false;
    protected String mPushID = "";
    /**
     * Stays zero until setError is called.
     */
    protected int mError = 0;
    
    public XSPPResult( boolean bResult ){
        bSuccess = bResult;
    }
    
    public boolean isSuccess(){
        return bSuccess;
    }
    
    public void setPushID( String PushID ){
        mPushID = PushID;
    }
    
    public String getPushID(){
        return mPushID;
    }
    
    public void setError( int ErrorCode ){
        mError = ErrorCode;
        FileLog.DEBUG.H("SPP Register error: " + ErrorCode);
    }
    
    public int getError(){
        return mError;
    }
}
