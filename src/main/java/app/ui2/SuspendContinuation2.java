/*
 * Saves the suspended state of MediaPlaybackController.playWithRetry: the controller, the last
 * resumed value, a flag, an attempt count, a callback and the label.
 */
package app.ui2;

import app.model2.ApiException2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class SuspendContinuation2 extends ContinuationImpl {
    public final MediaPlaybackController controller;
    public Object result;
    public boolean flag;
    public int attempt;
    public int label;
    public Function1 callback;

    public SuspendContinuation2(MediaPlaybackController mediaPlaybackController, ContinuationImpl continuation) {
        super(continuation);
        this.controller = mediaPlaybackController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // This sets the top bit of label and then calls playWithRetry again. It passes null and
        // false for the first two arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.controller.playWithRetry(null, false, this);
    }
}
