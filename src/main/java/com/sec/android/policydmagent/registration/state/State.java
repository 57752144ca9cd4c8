/*
 * Lists the registration steps; each constant wraps one StateRunnable and run forwards to it,
 * returning the next state. Following the returns: START, REGISTER_DEVICE, then on success
 * SEND_DEVICE_INIT, REGISTER_PUSH and either push outcome, each ending in FINISH. Device failure
 * goes straight to FINISH, and running FINISH throws.
 */
package com.sec.android.policydmagent.registration.state;

import com.sec.android.policydmagent.registration.state.context.StateContext;

public enum State implements StateRunnable {
    START(new StateStart()),
    REGISTER_DEVICE(new StateRegisterDevice()),
    REGISTER_DEVICE_FAIL(new StateRegisterDeviceFail()),
    REGISTER_DEVICE_SUCCESS(new StateRegisterDeviceSuccess()),
    SEND_DEVICE_INIT(new StateSendDeviceInit()),
    REGISTER_PUSH(new StateRegisterPush()),
    REGISTER_PUSH_FAIL(new StateRegisterPushFail()),
    REGISTER_PUSH_SUCCESS(new StateRegisterPushSuccess()),
    REGISTER_PUSH_ALREADY_REGISTERED(new StateRegisterPushAlreadyRegistered()),
    FINISH(new StateNotImplementedYet());

    /**
     * One instance per constant, so every context shares it.
     */
    public StateRunnable runnable;

    State(StateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public State run(StateContext stateContext) {
        return runnable.run(stateContext);
    }

    private static class StateNotImplementedYet implements StateRunnable {
        @Override
        public State run(StateContext stateContext) {
            // Reached when a context runs FINISH, so callers must stop stepping there.
            throw new RuntimeException("Not implemented yet: " + stateContext.getState());
        }
    }
}
