/*
 * Holds the suspended state of Api.save: an UnconfirmedDeviceRecoveryCommand and a Mutex are kept
 * across suspension, result receives the resumed value, and invokeSuspend calls save again with
 * this continuation.
 */
package app.model2;

import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation3 extends ContinuationImpl {
    public UnconfirmedDeviceRecoveryCommand conversation;
    public final Api repository;
    public Object result;
    public kotlinx.coroutines.sync.Mutex title;
    public int label;

    public SaveContinuation3(Api deviceRequestRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = deviceRequestRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.save(null, this);
    }
}
