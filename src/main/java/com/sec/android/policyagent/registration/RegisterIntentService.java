/*
 * Runs registration on the IntentService worker thread. Each intent builds a state machine from
 * StateMachineFactory and steps it until it reaches FINISH. If the intent carried a Messenger
 * under "message", the resulting request payload is sent back. A status broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, so it listens only while the service is
 * alive.
 */
package com.sec.android.policyagent.registration;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.sec.android.policyagent.registration.state.State;
import com.sec.android.norrora.log.DmLogger;

import unnamed.StateMachine;
import unnamed.StateMachineFactory;

public class RegisterIntentService extends IntentService {

    private BroadcastReceiver statusReceiver = null;

    public RegisterIntentService() {
        super("RegisterIntentService");
        statusReceiver = new StatusReceiver(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(statusReceiver, new IntentFilter("com.sec.intent.action.SYSSCOPESTATUS"));
    }

    @Override
    public void onDestroy() {
        DmLogger.INSTANCE.debug("onDestroy");
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DmLogger.INSTANCE.debug("Register State: Start registration");
        Messenger ui = intent.getParcelableExtra("message");

        Context context = getApplicationContext();
        StateMachine sm = StateMachineFactory.create(context, intent);

        // There is no step limit, so the loop ends only when a step sets FINISH.
        while(sm.getState() != State.FINISH) {
            sm.step();
        }

        if (ui != null) {
            try {
                DmLogger.INSTANCE.debug("uiMessenger send!");
                // Sends the finished request's payload with message code 100; a RemoteException
                // from a dead receiver is only logged.
                ui.send(Message.obtain(null, 100, sm.getRequest().getPayload(), 0));
            } catch (RemoteException e) {
                DmLogger.INSTANCE.error(e);
            }
        }
        DmLogger.INSTANCE.debug("Register State: Finish registration");
    }
}
