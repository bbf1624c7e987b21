/*
 * Suspended state of MessagingStateHolder.isTopicSubscribed, which is called again with this
 * object after each resume stores the result and flags the label.
 */
package app.core;

import app.messaging.MessagingStateHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopicSubscribedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Topic string kept alive across the suspension point.
     */
    public String savedTopic;
    public final MessagingStateHolder messaging;

    public TopicSubscribedContinuation(MessagingStateHolder messagingStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = messagingStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objIsTopicSubscribed = this.messaging.isTopicSubscribed(null, this);
        return objIsTopicSubscribed;
    }
}
