/*
 * Coroutine frame for ModeDispatcher.updateState that keeps the dismissed flag between
 * suspensions; invokeSuspend stores the resumed value, sets label's high bit and calls updateState
 * with false and this frame.
 */
package app.model2;

public final class UpdateStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public boolean dismissed;
    public int label;
    public final ModeDispatcher owner;

    public UpdateStateContinuation(ModeDispatcher owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateState(false, this);
    }
}
