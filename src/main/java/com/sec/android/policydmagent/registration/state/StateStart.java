/*
 * Entry step of every flow: it logs and hands over to REGISTER_DEVICE without using the context.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.state.context.StateContext;

public class StateStart implements StateRunnable {
	@Override
	public State run(StateContext stateContext) {
		FileLog.DEBUG.I("StateStart Here");
		return State.REGISTER_DEVICE;
	}
}
