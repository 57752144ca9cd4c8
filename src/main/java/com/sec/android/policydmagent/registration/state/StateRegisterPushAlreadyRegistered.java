/*
 * Terminal step that ends the flow by returning FINISH without using the context.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;

public class StateRegisterPushAlreadyRegistered implements StateRunnable{

	@Override
	public State run(StateContext stateContext) {

		return State.FINISH;
	}//run
}//StateRegisterPushAlreadyRegistered
