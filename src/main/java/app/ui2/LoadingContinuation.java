/*
 * Resumption object for AiConsentScreenKt.runInBackground: invokeSuspend saves the result, sets
 * the sign bit of label to mark a resume, and calls back into that function with itself.
 */
package app.ui2;

public final class LoadingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public LoadingContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AiConsentScreenKt.runInBackground(null, null, false, this);
    }
}
