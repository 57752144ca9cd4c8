/*
 * Performs the device registration step and picks the success or failure state from its boolean
 * result.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.RegisterDevice;
import com.sec.android.policydmagent.registration.state.context.StateContext;
import com.sec.android.policydmagent.registration.state.context.StateContextImpl;
import com.sec.android.policydmagent.registration.state.context.StateContextVisitable;

public class StateRegisterDevice implements StateRunnable, StateContextVisitable<Void> {
    @Override
    public State run(StateContext stateContext) {
        // Calls back visit with the concrete context; visit is empty, so nothing changes before
        // registration.
        stateContext.accept(this, null);

        boolean isRegistered = register(stateContext);
        return isRegistered ? State.REGISTER_DEVICE_SUCCESS : State.REGISTER_DEVICE_FAIL;
    }

    @Override
    public void visit(StateContextImpl stateContext, Void object) {
    }

    /**
     * Builds a new RegisterDevice on each call from the context's Android Context and service
     * type; subclasses can override it to change the outcome run sees.
     */
    protected boolean register(StateContext stateContext) {
        return new RegisterDevice().registerDevice(stateContext.getContext(), stateContext.getServiceType());
    }
}
