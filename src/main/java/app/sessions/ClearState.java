/*
 * On resume, records the result in value, sets the sign bit of label and calls AckEvent.save again
 * with owner, null and this object, which also holds an EventChannel.
 */
package app.sessions;

import coroutines.EventChannel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearState extends ContinuationImpl {
	public final AckEvent owner;
	public Object value;
	public EventChannel flow;
	public int label;
	public ClearState(AckEvent owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return AckEvent.save(this.owner, null, this);
	}

}
