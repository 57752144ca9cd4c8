/*
 * Terminal step for a failed push registration; it only returns FINISH.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;

public class StateRegisterPushFail implements StateRunnable {

	@Override
	public State run(StateContext stateContext) {
		return State.FINISH;
	}//run

}//StateRegisterPushFail
