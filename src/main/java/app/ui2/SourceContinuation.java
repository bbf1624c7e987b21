/*
 * A continuation for source.dispatch. p keeps the resumed result, sets label's highest bit through
 * Integer.MIN_VALUE, and calls dispatch on the stored SuspendStep with null and this object.
 */
package app.ui2;

public final class SourceContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final app.model2.SuspendStep source;

    public SourceContinuation(app.model2.SuspendStep suspendStep, tj.c_2 continuation) {
        super(continuation);
        this.source = suspendStep;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.dispatch(null, this);
    }
}
