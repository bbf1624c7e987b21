/*
 * Coroutine frame for ModeDispatcher.loadByName that saves a text string between steps;
 * invokeSuspend stores the resumed value, sets label's high bit and calls loadByName with null and
 * this frame.
 */
package app.model2;

public final class LoadByNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String text;
    public Object result;
    public int label;
    public final ModeDispatcher owner;

    public LoadByNameContinuation(ModeDispatcher owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadByName(null, this);
    }
}
