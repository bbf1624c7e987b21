/*
 * On resume, saves the result, sets the top bit of label and calls uploader.flush with null and
 * this object, which also holds a Mutex and a done flag.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class WriteState extends ContinuationImpl {
	public Object value;
	public int label;
	public final UploadContinuation uploader;
	public Mutex flow;
	public boolean done;
	public WriteState(UploadContinuation uploader, ContinuationImpl completion) {
		super(completion);
		this.uploader = uploader;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.uploader.flush(null, this);
	}
}
