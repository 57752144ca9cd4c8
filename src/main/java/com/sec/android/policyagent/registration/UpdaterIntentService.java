/*
 * Runs an update polling cycle on the IntentService worker thread. Each intent builds a state
 * machine from StateMachineFactory using only the application context, so the intent's extras are
 * not read. The machine is stepped until it reports FINISH, and nothing is returned to the caller.
 */
package com.sec.android.policyagent.registration;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sec.android.policyagent.registration.state.State;
import com.sec.android.norrora.log.DmLogger;

import unnamed.Logger;
import unnamed.StateMachine;
import unnamed.StateMachineFactory;

public class UpdaterIntentService extends IntentService {

    public UpdaterIntentService() {
        super("UpdaterIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DmLogger.INSTANCE.debug("Polling State: Start polling");
        Context context = getApplicationContext();
        StateMachine sm = StateMachineFactory.create(context);

        // There is no step limit, so the loop ends only when a step sets FINISH.
        while(sm.getState() != State.FINISH) {
            sm.step();
        }
        DmLogger.INSTANCE.debug("Updater State: Finish Update");
    }

}
