/*
 * Wraps the GCM client library to obtain or drop this device's push registration id and to report
 * the outcome to a single listener. One process-wide instance from getGCM holds the shared state.
 * requestID or removeID sets the mode, and sendResult later turns an id and error text into a
 * GCMResult on a background thread. That result is stored and handed to the receiver on the main
 * thread. Each failed result raises a counter that needRetry compares against three, sleeping five
 * seconds before allowing another attempt.
 */
package com.sec.android.policydmagent.registration.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.sec.android.norrora.log.FileLog;

public class GCM {

	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Created lazily on the first getGCM call and then kept for the process.
	 */
	private static GCM mGCM = null;
	
	protected GCMResponseReceiver mResponseReceiver = null;
	protected GCMResult mGCMResult = null;
	/**
	 * Set true by requestID and false by removeID; it only picks which success message sendResult
	 * logs.
	 */
	protected boolean bRegMode = true;
	/**
	 * Counts failed results from sendResult; nothing in this class resets it.
	 */
	protected int mRetryCount = 0;
	
	public static GCM getGCM() {
		if(mGCM == null) {
			mGCM = new GCM();
		}
		return mGCM;
	}
	
	public GCMResponseReceiver getGCMReceiver() {
		return mResponseReceiver;
	}//getGCMReceiver

	public void setGCMReceiver(GCMResponseReceiver response) {
		this.mResponseReceiver = response;
	}//setGCMReceiver
	
	public String requestID(Context context) {
		String sPushID = null;
		
		try {
			FileLog.DEBUG.I("Register GCM server");
			bRegMode = true;

			FileLog.DEBUG.I("checkDevice");
			// checkDevice and checkManifest throw when the device or manifest cannot use GCM; the
			// catch logs it and the method then returns null.
			GCMRegistrar.checkDevice(context);

			FileLog.DEBUG.I("checkManifest");
			GCMRegistrar.checkManifest(context);

			FileLog.DEBUG.I("getRegistrationId");
			sPushID = GCMRegistrar.getRegistrationId(context);
			FileLog.DEBUG.I("PUSH ID : " + sPushID);
			// register only starts an asynchronous request, so on a first run the new id is not
			// returned here; the caller gets the empty stored value.
			if (TextUtils.isEmpty(sPushID)) {
				FileLog.DEBUG.I("PUSHID Empty");
				GCMRegistrar.register(context, GCM_SENDER_ID);
			}//if
		} catch (Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}//try
		
		FileLog.DEBUG.I("PUSHID return");
		return sPushID;
	}//requestID

	public String removeID(Context context) {
		String sPushID = null;

		try {
			FileLog.DEBUG.I("Unregister GCM server");
			bRegMode = false;
			
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			sPushID = GCMRegistrar.getRegistrationId(context);
			// Unregistering is only requested when an id is stored; the stored id is returned
			// either way.
			if (!TextUtils.isEmpty(sPushID)) {
				GCMRegistrar.unregister(context);
			}//if
		} catch (Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}//try
		
		return sPushID;
	}//removeID

	public void finish(Context ctx) {
		if (ctx == null) {
			FileLog.DEBUG.W("Context is null!");
		} else {
			try {
				GCMRegistrar.onDestroy(ctx);
			} catch (Exception e) {
				FileLog.DEBUG.W("Fail to Destory GCMRegistrar");
			}//try
		}//if
	}//finish

	public void sendResult(String pushid, String errorMsg) {
		AsyncTask<String, Void, GCMResult> GCMTask = new AsyncTask<String, Void, GCMResult>() {

			@Override
			protected GCMResult doInBackground(String... params) {
				boolean bSuccess = false;
				String registrationId    = params[0];
				String errMsg = params[1];
				// Success needs both a non-empty id and an empty error: ("abc", null) succeeds,
				// while ("abc", "SERVICE_NOT_AVAILABLE") fails and raises the retry count.
				if (!TextUtils.isEmpty(registrationId) && TextUtils.isEmpty(errMsg)) {
					if(bRegMode)
						FileLog.DEBUG.I("GCM Push registration is Success");
					else
						FileLog.DEBUG.I("GCM Push unregistration is Success");
					bSuccess = true;
				}//if

				GCMResult gcmResult = new GCMResult(bSuccess);
				if (gcmResult.isSuccess()) {
					gcmResult.setPushID(registrationId);
				} else {
					FileLog.DEBUG.D("GCM Push registration is Fail: " + errMsg);
					gcmResult.setErrorMsg(errMsg);
					mRetryCount++;
				}//if

				return gcmResult;
			}//doInBackground

			@Override
			protected void onPostExecute(GCMResult result) {
				// Runs on the main thread after the background step; the latest result is kept
				// even when no receiver is set.
				mGCMResult = result;
				if(mResponseReceiver != null)
					mResponseReceiver.onGCMResponse(result);
			}//onPostExecute
		};//AsyncTask

		GCMTask.execute(pushid, errorMsg);
	}//sendResult

	public int getRetryCount() {
		return mRetryCount;
	}//getRetryCount

	public boolean needRetry() {
		boolean result = false;

		// Counts 0, 1 and 2 allow a retry after a five-second sleep that blocks the calling
		// thread; from 3 on it returns false at once.
		if (mRetryCount < 3) {
			//need to wait for next time
			int waitTime = 5000;

			try {
				FileLog.DEBUG.I("Wait for a while... :" + waitTime);
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
				// An interrupted sleep still ends with a true result.
				FileLog.DEBUG.printStackTrace(e);
			}//try

			result = true;
		}//if

		return result;
	}//needRetry

}//GCM
