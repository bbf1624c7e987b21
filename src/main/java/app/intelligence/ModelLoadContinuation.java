/*
 * Suspension frame for PageCache.loadModel: each resume stores the incoming value, sets the sign
 * bit of state and calls loadModel with this frame.
 */
package app.intelligence;



public final class ModelLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final PageCache owner;
    public ModelLoadContinuation(PageCache owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        return this.owner.loadModel(this);
    }
}
