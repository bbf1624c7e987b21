/*
 * On resume, stores the result, sets the top bit of label and calls awaitCompletion on source with
 * this object; the job field holds a Job across those calls.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;

import app.memory.search.PhotoSearchEngine;

public final class ProcessState extends ContinuationImpl {
	public final PhotoSearchEngine source;
	public Job job;
	public Object value;
	public int label;

	public ProcessState(PhotoSearchEngine source, ContinuationImpl continuation) {
		super(continuation);
		this.source = source;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.source.awaitCompletion(this);
	}
}
