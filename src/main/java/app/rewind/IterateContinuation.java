/*
 * Continuation for RewindUploader.iterate that saves an iterator and a boolean across suspensions.
 * On resume it calls iterate(false, this) so the call continues with this frame.
 */
package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IterateContinuation extends ContinuationImpl {
    public boolean flag;
    public Iterator iterator;
    public Object result;
    public int state;
    public final RewindUploader owner;

    public IterateContinuation(RewindUploader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.iterate(false, this);
    }
}
