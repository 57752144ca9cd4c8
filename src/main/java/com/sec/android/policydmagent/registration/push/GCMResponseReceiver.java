/*
 * Callback that GCM.sendResult invokes on the main thread with each registration or unregistration
 * result.
 */
package com.sec.android.policydmagent.registration.push;

public interface GCMResponseReceiver {
	void onGCMResponse(GCMResult result);
}//GCMResponseReceiver
