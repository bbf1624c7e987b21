package app.intelligence;

import com.cyvidex.intelligence.CyviDexIndexingWorker;

public final class IndexingContinuation extends vj.c_2 {
    public Object result;
    public int flags;

    public String workId;
    public final CyviDexIndexingWorker worker;

    public IndexingContinuation(CyviDexIndexingWorker worker, vj.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit marks a resumed call. Result is stored first so runIndexing can read it on
        // re-entry.
        this.flags |= Integer.MIN_VALUE;
        return this.worker.runIndexing(this);
    }
}
