/*
 * Suspended state of MessagingStateHolder.loadAccount. On resume the result is stored, the label's
 * sign bit set and loadAccount called again with this continuation.
 */
package app.core;

import app.messaging.MessagingStateHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadAccountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Text that loadAccount keeps across its suspension point.
     */
    public String savedText;
    public final MessagingStateHolder messaging;

    public LoadAccountContinuation(MessagingStateHolder messagingStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = messagingStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadAccount = this.messaging.loadAccount(null, this);
        return objLoadAccount;
    }
}
