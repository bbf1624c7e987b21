/*
 * Suspended state of MessagingStateHolder.initialize. Resuming keeps the result, flags the label
 * and calls initialize again with this object, so it continues from the saved step.
 */
package app.core;

import app.messaging.MessagingStateHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessagingInitializeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MessagingStateHolder messaging;

    public MessagingInitializeContinuation(MessagingStateHolder messagingStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = messagingStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Nothing beyond result and label survives the suspension.
        Object objInitialize = this.messaging.initialize(this);
        return objInitialize;
    }
}
