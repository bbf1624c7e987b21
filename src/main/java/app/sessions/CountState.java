/*
 * On resume, saves the result, ORs Integer.MIN_VALUE into label and calls AckEvent.count again
 * with owner and this state object.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountState extends ContinuationImpl {
	public final AckEvent owner;
	public Object value;
	public int label;
	public int count;
	public CountState(AckEvent owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return AckEvent.count(this.owner, this);
	}

}
