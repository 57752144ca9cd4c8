/*
 * Lets a state receive the concrete StateContextImpl through accept, together with one argument of
 * type T.
 */
package com.sec.android.policydmagent.registration.state.context;

public interface StateContextVisitable<T> {

	void visit(StateContextImpl stateContext, T arg);
}
