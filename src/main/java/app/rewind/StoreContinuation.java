package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Resume frame for drainBatches. It keeps the upload job and attempt count.
 */
public final class StoreContinuation extends ContinuationImpl {
    public int attempt;
    public kotlinx.coroutines.Job uploadJob;
    public Object result;
    public int state;
    public final RewindUploader owner;

    public StoreContinuation(RewindUploader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        // drainBatches' return value is passed on; the caller gets either its result or the
        // suspended marker.
        return this.owner.drainBatches(this);
    }
}
