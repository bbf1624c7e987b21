/*
 * On resume, stores the result in the result field, sets the top bit of label and calls
 * InitializerCallback.run with null and this object, which also holds an Owner.
 */
package app.startup;

import callbacks.InitializerCallback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import owners.Owner;

public final class ResumeState extends ContinuationImpl {
	public int label;
	public Owner owner;
	public Object result;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return InitializerCallback.run(null, this);
	}

	public ResumeState(Continuation continuation) {
		super(continuation);
	}
}
