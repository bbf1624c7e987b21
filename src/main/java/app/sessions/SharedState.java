/*
 * On resume, saves the result, sets the top bit of label (label 2 becomes 0x80000002) and calls
 * store.persist with null and this object.
 */
package app.sessions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SharedState extends ContinuationImpl {
	public Object value;
	public int label;
	public final SessionRecord store;

	public SharedState(SessionRecord store, Continuation continuation) {
		super(continuation);
		this.store = store;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.store.persist(null, this);
	}
}
