/*
 * On resume, stores the result, sets the top bit of label and calls AckEvent.update with owner and
 * this object, which also holds a Mutex.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class SaveState extends ContinuationImpl {
	public Object value;
	public final AckEvent owner;
	public Mutex flow;
	public int label;
	public SaveState(AckEvent owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return AckEvent.update(this.owner, this);
	}

}
