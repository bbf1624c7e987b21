/*
 * On resume, saves the result, sets the top bit of label and calls FlowUtils.collect with two
 * nulls and this object, which also keeps the iterator and source fields.
 */
package app.sessions;

import java.io.Serializable;
import java.util.Iterator;

import flows.FlowUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorState extends ContinuationImpl {
	public Iterator iterator;
	public Object value;
	public int label;
	public Serializable source;

	public IteratorState(Continuation continuation) {
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return FlowUtils.collect(null, null, this);
	}
}
