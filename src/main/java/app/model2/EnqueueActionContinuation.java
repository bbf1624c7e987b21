/*
 * State object for SessionController.enqueueAction; p stores the incoming result, sets the top bit
 * of label and re-enters enqueueAction with a null argument and itself.
 */
package app.model2;

public final class EnqueueActionContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final SessionController owner;

    public EnqueueActionContinuation(SessionController owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.enqueueAction(null, this);
    }
}
