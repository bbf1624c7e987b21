/*
 * On resume, stores the result in input rather than value, sets the top bit of label and calls
 * owner.read with null and this object.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadState extends ContinuationImpl {
	public Object key;
	public final AppState owner;
	public Object input;
	public Object value;
	public int label;
	public FileStore step;
	public ReadState(AppState owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.input = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.read(null, this);
	}

}
