/*
 * Holds the outcome of one push registration attempt: a success flag fixed at construction, plus
 * the id on success or the error text on failure, both empty strings until set.
 */
package com.sec.android.policydmagent.registration.push;

import com.sec.android.norrora.log.FileLog;

public class GCMResult {
	protected boolean bSuccess = false;
	protected String mPushID = "";
	protected String mErrorMsg = "";

	public GCMResult(boolean result) {
		bSuccess = result;
	}//GCMResult()

	public boolean isSuccess() {
		return bSuccess;
	}//isSuccess

	public void setPushID(String id) {
		mPushID = id;
	}//setPushID

	public String getPushID() {
		return mPushID;
	}//getPushID

	public void setErrorMsg(String msg) {
		mErrorMsg = msg;
		// Every error text that is set is also logged.
		FileLog.DEBUG.D("GCM Register error: " + msg);
	}//setErrorMsg

	public String getErrorMsg() {
		return mErrorMsg;
	}//getErrorMsg

	public void setNextRetry() {
		// Only logs for these two error texts; it changes no field and schedules nothing.
		if ("SERVICE_NOT_AVAILABLE".equals(mErrorMsg) || "PHONE_REGISTRATION_ERROR".equals(mErrorMsg)) {
			//need to register GCM next time
			FileLog.DEBUG.W("need to register GCM next time");
		}//if
	}//setNextRetry
}//GCMResult
