/*
 * On resume, saves the result, sets the top bit of label and calls uploader.upload with null and
 * this object; the flow and owner fields hold a Mutex and another object.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class UploadState extends ContinuationImpl {
	public final UploadContinuation uploader;
	public Mutex flow;
	public int label;
	public UploadState(UploadContinuation uploader, ContinuationImpl completion) {
		super(completion);
		this.uploader = uploader;
	}

	public Object value;

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.uploader.upload(null, this);
	}

	public Object owner;
}
