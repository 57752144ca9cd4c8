package com.sec.android.policydmagent.registration.state.context;

import android.content.Context;

import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.state.State;

/**
 * This class contains everything to implement in a proper way
 * Runnables that control what task has to be done.
 *
 */
public class StateContextImpl implements StateContext {


	/**
	 * Starts at START and changes only through run.
	 */
	private State state;
	public Context context;
	public String servicetype;
	
	/**
	 * 
	 * @param context 
	 * @param servicetype 
	 */
	public StateContextImpl(Context context,String servicetype) {
		state = State.START;
		this.context = context;
		this.servicetype = servicetype;
	}//StateContextImpl

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getServiceType() {
		return servicetype;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public <T> void accept(StateContextVisitable<T> visitor, T arg) {
		visitor.visit(this, arg);
	}
	
	@Override
	public void run() {
	    // Passing this as the context lets visitor states reach this object's fields through
	    // accept.
	    run(this);
	}

	@Override
	public void run(StateContext taskListener) {
		// The state runs with taskListener, but its result is stored here. If the state throws,
		// the current state stays unchanged.
		setState(getState().run(taskListener));
	}

	/**
	 * sets a state
	 * 
	 * @param state  - State object
	 */
	private void setState(State state) {
		FileLog.DEBUG.D("State moved from: " + this.state + " to: " + state);
		this.state = state;
	}
}
