package app.intelligence;

import com.cyvidex.intelligence.CyviDexUpdateWorker;

public final class UpdateWorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int flags;

    public final CyviDexUpdateWorker worker;

    public UpdateWorkerContinuation(CyviDexUpdateWorker completion, kotlin.coroutines.Continuation completionRef) {
        super(completionRef);
        this.worker = completion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call. Result is stored before doWork is re-entered with
        // this object.
        this.flags |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
