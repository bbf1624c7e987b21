/*
 * Holds the suspended state of Api.load: name, title and the Mutex in store are kept across
 * suspension, result receives the resumed value, and invokeSuspend calls load again with this
 * continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation3 extends ContinuationImpl {
    public String name;
    public Object result;
    public final Api repository;
    public kotlinx.coroutines.sync.Mutex store;
    public String title;
    public int label;

    public ResumeContinuation3(Api deviceRequestRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = deviceRequestRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.load(null, null, this);
    }
}
