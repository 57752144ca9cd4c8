package com.sec.android.policydmagent.registration.state.context;

import android.content.Context;

import com.sec.android.policydmagent.registration.state.State;

/**
 * Each run call performs one transition. Reaching FINISH ends the flow, because running FINISH
 * throws.
 */
public interface StateContext {

	Context getContext();

	String getServiceType();

	/**
	 * The state that the next run call will execute.
	 */
	State getState();

	/**
	 * Runs the current state with the given context and moves to the state it returns
	 * 
	 * @param taskListener	- StateContext passed to the current state
	 */
	void run(StateContext taskListener);

	/**
	 * Runs the current state with this object as its context
	 */
	void run();

	/**
	 * Accepts StateContextVisitable's code.
	 * Use this object to get data available in this Interface From Visitable interface
	 * 
	 * @param visitor
	 * @param arg
	 */
	<T> void accept(StateContextVisitable<T> visitor, T arg);

}
