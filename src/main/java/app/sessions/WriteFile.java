/*
 * On resume, saves the result, sets the top bit of label and calls RecordingState.write with null
 * and this object, which also holds the position and out fields.
 */
package app.sessions;

import java.io.FileOutputStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteFile extends ContinuationImpl {
	public WriteFile(Continuation continuation) {
		super(continuation);
	}

	public Object value;
	public long position;
	public int label;
	public FileOutputStream out;
	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return RecordingState.write(null, this);
	}
}
