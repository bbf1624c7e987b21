/*
 * On resume, saves the result, sets the top bit of label and calls refreshDays on the
 * PhotoSearchEngine held in flow, passing this object.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.memory.search.PhotoSearchEngine;

public final class ObserveState extends ContinuationImpl {
	public Object value;
	public final PhotoSearchEngine flow;
	public int label;
	public ObserveState(PhotoSearchEngine flow, ContinuationImpl completion) {
		super(completion);
		this.flow = flow;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.flow.refreshDays(this);
	}
}
