/*
 * On resume, stores the result in input rather than value, sets the top bit of label and calls
 * owner.readFile with null and this object.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadFile extends ContinuationImpl {
	public final CheckMode owner;
	public Object key;
	public Object value;
	public int label;
	public Object input;
	public AutoCloseable closeable;
	public ReadFile(CheckMode owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.input = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.readFile(null, this);
	}

}
