/*
 * Coroutine frame for ModeDispatcher.runPending; on resumption, invokeSuspend stores the value,
 * sets label's high bit through Integer.MIN_VALUE, and calls runPending with this frame as its
 * only argument.
 */
package app.model2;

public final class RunPendingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ModeDispatcher owner;

    public RunPendingContinuation(ModeDispatcher owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runPending(this);
    }
}
