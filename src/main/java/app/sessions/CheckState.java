/*
 * On resume, stores the result in value, sets the top bit of label (label 1 becomes 0x80000001)
 * and calls AckEvent.lock again with owner, false and this object.
 */
package app.sessions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckState extends ContinuationImpl {
	public final AckEvent owner;
	public Object value;
	public int label;
	public Slot step;
	public boolean flag;
	public CheckState(AckEvent owner, Continuation continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object  result) {
		value = result;
		label |= Integer.MIN_VALUE;
		return AckEvent.lock(this.owner, false, this);
	}

}
