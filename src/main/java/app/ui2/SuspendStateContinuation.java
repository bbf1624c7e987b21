/*
 * Carries DispatchingSuspendLambda.loadBitmapInto across a suspension and keeps a MutableState in
 * state. On resumption invokeSuspend records the result, sets the sign bit of label and calls
 * loadBitmapInto again with this continuation.
 */
package app.ui2;

import app.photos.DispatchingSuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateContinuation
extends ContinuationImpl {
    public Object result;
    public int label;
    public androidx.compose.runtime.MutableState state;

    public SuspendStateContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        // Only the continuation carries data on this call; both other arguments are null.
        return DispatchingSuspendLambda.loadBitmapInto(null, null, (Continuation)this);
    }
}
