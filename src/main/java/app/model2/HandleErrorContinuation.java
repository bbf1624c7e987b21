/*
 * Coroutine frame for SessionController.handleError: on resumption, invokeSuspend records the
 * value, ORs Integer.MIN_VALUE into label to set its high bit, and calls handleError again with a
 * null argument and this frame.
 */
package app.model2;

public final class HandleErrorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SessionController owner;

    public HandleErrorContinuation(SessionController owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleError(null, this);
    }
}
