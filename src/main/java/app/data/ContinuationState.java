/*
 * Resume object for RecordingSession.start. When invoked, it stores the result, sets the sign bit
 * of label and re-enters start with a null first argument and itself.
 */
package app.data;

public final class ContinuationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RecordingSession session;

    public ContinuationState(RecordingSession session, kotlin.coroutines.jvm.internal.ContinuationImpl cont) {
        super(cont);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.session.start(null, this);
    }
}
