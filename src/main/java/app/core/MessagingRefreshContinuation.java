/*
 * Suspended state of MessagingStateHolder.refresh. On resume it keeps the result, sets the label's
 * sign bit and calls refresh again with this continuation, which continues from the saved label.
 */
package app.core;

import app.messaging.MessagingStateHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessagingRefreshContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MessagingStateHolder messaging;

    public MessagingRefreshContinuation(MessagingStateHolder messagingStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = messagingStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRefresh = this.messaging.refresh(this);
        return objRefresh;
    }
}
