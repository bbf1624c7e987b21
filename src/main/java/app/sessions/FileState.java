/*
 * On resume, stores the result, sets the top bit of label and calls Reducer.reduce with two nulls
 * and this object, whose file field it also holds.
 */
package app.sessions;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import task.dispatch.Reducer;

public final class FileState extends ContinuationImpl {
	public File file;
	public Object value;
	public int label;
	public FileState(Continuation continuation) {
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return Reducer.reduce(null, null, this);
	}
}
