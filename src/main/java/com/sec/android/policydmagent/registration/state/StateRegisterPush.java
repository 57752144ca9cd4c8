/*
 * Performs the push registration step, mapping a true result to REGISTER_PUSH_SUCCESS and false to
 * REGISTER_PUSH_FAIL.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.RegisterPush;
import com.sec.android.policydmagent.registration.state.context.StateContext;

public class StateRegisterPush implements StateRunnable {

	@Override
	public State run(StateContext stateContext) {
		boolean isRegistered = registerPush(stateContext);
		return isRegistered ? State.REGISTER_PUSH_SUCCESS : State.REGISTER_PUSH_FAIL;
	}//run

	protected boolean registerPush(StateContext stateContext) {
		boolean result = false;

		try {
			result = RegisterPush.newRegisterPush().registerPush(stateContext.getContext(), stateContext.getServiceType());
		} catch (RegisterPush.DeviceNotRegisteredException e) {
			result = false;
		}//try

		return result;
	}//registerPush
}//StateRegisterPush
