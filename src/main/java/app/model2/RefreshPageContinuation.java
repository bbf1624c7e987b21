/*
 * Coroutine frame for SessionController.refreshPage that keeps a text string plus step and attempt
 * counters between suspensions; invokeSuspend stores the resumed value, sets label's high bit and
 * calls refreshPage with null and this frame.
 */
package app.model2;

public final class RefreshPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String text;
    public int step;
    public int attempt;
    public Object result;
    public int label;
    public final SessionController owner;

    public RefreshPageContinuation(SessionController owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshPage(null, this);
    }
}
