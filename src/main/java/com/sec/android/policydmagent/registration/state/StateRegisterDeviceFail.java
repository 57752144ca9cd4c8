/*
 * Ends the flow after a failed device registration by returning FINISH, following an accept call
 * whose visit does nothing.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;
import com.sec.android.policydmagent.registration.state.context.StateContextImpl;
import com.sec.android.policydmagent.registration.state.context.StateContextVisitable;

public class StateRegisterDeviceFail implements StateRunnable, StateContextVisitable<Void> {

	@Override
	public State run(StateContext stateContext) {
		stateContext.accept(this, null);

		return State.FINISH;
	}//run


	@Override
	public void visit(StateContextImpl stateContext,Void object) {
	}//visit
}//StateRegisterDeviceFail
