/*
 * On resume, stores the result in value, marks label with Integer.MIN_VALUE and calls
 * AckEvent.load with owner and this object, which also holds a Mutex.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class LoadState extends ContinuationImpl {
	public final AckEvent owner;
	public Object value;
	public int label;
	public Mutex flow;
	public LoadState(AckEvent owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return AckEvent.load(this.owner, this);
	}

}
