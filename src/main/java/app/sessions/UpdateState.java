/*
 * On resume, saves the result, sets the top bit of label and calls owner.refresh with null and
 * this object, which also holds a step and a done flag.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateState extends ContinuationImpl {
	public final AppState owner;
	public Object value;
	public int label;
	public ChunkReadyEvent step;
	public boolean done;
	public UpdateState(AppState owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.refresh(null, this);
	}

}
