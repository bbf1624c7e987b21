/*
 * On resume, stores the result, sets the top bit of label and calls owner.lockFile with null and
 * this object. The mutex, input stream, file lock and locked flag are kept in its fields.
 */
package app.sessions;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class LockState extends ContinuationImpl {
	public final CheckMode owner;
	public Object value;
	public int label;
	public Mutex flow;
	public FileInputStream stream;
	public FileLock lock;
	public boolean locked;
	public LockState(CheckMode owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.lockFile(null, this);
	}

}
