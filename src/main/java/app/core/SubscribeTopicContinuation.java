/*
 * Suspended state of MessagingStateHolder.subscribeTopic. On resume it stores the result, flags
 * the label and calls subscribeTopic again with this continuation.
 */
package app.core;

import app.messaging.MessagingStateHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscribeTopicContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Topic string held over the suspension so the resumed call still has it.
     */
    public String savedTopic;
    public final MessagingStateHolder messaging;

    public SubscribeTopicContinuation(MessagingStateHolder messagingStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = messagingStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSubscribeTopic = this.messaging.subscribeTopic(null, this);
        return objSubscribeTopic;
    }
}
