/*
 * Moves on from a successful device registration to SEND_DEVICE_INIT, following an accept call
 * whose visit does nothing.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;
import com.sec.android.policydmagent.registration.state.context.StateContextImpl;
import com.sec.android.policydmagent.registration.state.context.StateContextVisitable;

public class StateRegisterDeviceSuccess implements StateRunnable, StateContextVisitable<Void> {

	@Override
	public State run(StateContext stateContext) {
		stateContext.accept(this, null);

		return State.SEND_DEVICE_INIT;
	}//run


	@Override
	public void visit(StateContextImpl stateContext,Void object) {
	}//visit
}//StateRegisterDeviceSuccess
