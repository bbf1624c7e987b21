/*
 * Holds the suspended state of Api.getOrCreateRequestId: conversationId, title and the Mutex in
 * store are kept across suspension, and invokeSuspend re-enters the call with this continuation.
 */
package app.model2;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConversationContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final Api repository;
    public kotlinx.coroutines.sync.Mutex store;
    public String title;
    public int label;

    public LoadConversationContinuation(Api deviceRequestRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = deviceRequestRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return repository.getOrCreateRequestId(null, null, this);
    }
}
