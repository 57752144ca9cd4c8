/*
 * Runs the registration state machine for each incoming intent on the IntentService worker thread.
 * It builds a state context from the intent and steps it until the state reaches FINISH.
 */
package com.sec.android.policydmagent.registration;

import android.app.IntentService;
import android.content.Intent;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.state.State;
import com.sec.android.policydmagent.registration.state.context.StateContext;
import com.sec.android.policydmagent.registration.state.context.StateContextFactory;

public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	public void onCreate() {
		FileLog.DEBUG.I("RegistrationIntentService create?");
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		FileLog.DEBUG.I("RegistrationIntentService Here");

		StateContext stateContext = StateContextFactory.newStateContext(
				getApplicationContext(), intent);
		// The loop has no other exit, so each run must eventually move the state to FINISH.
		// Blocking waits inside run happen off the main thread.
		while (stateContext.getState() != State.FINISH) {
			stateContext.run();
		}
	}
}
