/*
 * Resume object for RecognitionSession.awaitResult. invokeSuspend saves the resumed value in
 * input, sets the sign bit of label and calls awaitResult again with 0L and itself. The state and
 * time fields are not touched here.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadyContinuation extends ContinuationImpl {
    public Object input;
    public Object state;
    public long time;
    public int label;
    public final RecognitionSession session;

    public ReadyContinuation(RecognitionSession session, Continuation cont) {
        super(cont);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.input = object;
        this.label |= Integer.MIN_VALUE;
        return this.session.awaitResult(0L, this);
    }
}
