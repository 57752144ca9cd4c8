/*
 * One step of the registration flow: it does its work and returns the State to run next.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;

public interface StateRunnable {

	State run(StateContext stateContext);
}//StateRunnable
