package app.intelligence;

import com.cyvidex.intelligence.CyviDexIndexingWorker;

public final class IndexingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int flags;

    public String workId;
    public final CyviDexIndexingWorker worker;

    public IndexingContinuation(CyviDexIndexingWorker worker, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call. Result is stored first so doWork can read it on
        // re-entry.
        this.flags |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
