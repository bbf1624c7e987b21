package app.model2;

import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for repository.save. Nothing here writes conversation or title.
 */
public final class SaveContinuation3 extends ContinuationImpl {
    public UnconfirmedDeviceRecoveryCommand conversation;
    public final DeviceRequestStore repository;
    public Object result;
    public xk.c_2 title;
    public int label;

    public SaveContinuation3(DeviceRequestStore deviceRequestRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = deviceRequestRepository;
    }

    /**
     * Records the result and sets the sign bit of label, then re-enters save with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.save(null, this);
    }
}
