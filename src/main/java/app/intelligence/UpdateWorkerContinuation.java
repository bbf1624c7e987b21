package app.intelligence;

import com.cyvidex.intelligence.CyviDexUpdateWorker;

public final class UpdateWorkerContinuation extends vj.c_2 {
    public Object result;
    public int flags;

    public final CyviDexUpdateWorker worker;

    public UpdateWorkerContinuation(CyviDexUpdateWorker completion, vj.c_2 completionRef) {
        super(completionRef);
        this.worker = completion;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit marks a resumed call. Result is stored before runUpdate is re-entered with
        // this object.
        this.flags |= Integer.MIN_VALUE;
        return this.worker.runUpdate(this);
    }
}
