package app.intelligence;

import app.engine.PhotoEngine;

public final class SyncContinuation extends vj.c_2 {
    public Object result;
    public int flags;

    public final PhotoEngine owner;

    public SyncContinuation(PhotoEngine owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) throws Options, FetchException {
        this.result = result;
        // The sign bit marks a resumed call. Result is stored before sync is re-entered with this
        // object.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.sync(this);
    }
}
