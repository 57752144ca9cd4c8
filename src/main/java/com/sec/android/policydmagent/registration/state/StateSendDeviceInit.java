/*
 * Passes straight to REGISTER_PUSH without using the context.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;

public class StateSendDeviceInit implements StateRunnable {

	@Override
	public State run(StateContext stateContext) {
		return State.REGISTER_PUSH;
	}//run
	
}//StateSendDeviceInit
