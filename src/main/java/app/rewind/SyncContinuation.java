package app.rewind;

import app.model2.DeviceInvocation;
import app.model2.ToolClaim;

import java.io.FileNotFoundException;
import java.io.SyncFailedException;

/**
 * Resume frame for sync. It holds the claim, accounts, stream, reader, iterator, upload job and
 * counters.
 */
public final class SyncContinuation extends vj.c_2 {
    public ToolClaim claim;
    public NativeAccount first;
    public DeviceInvocation stream;
    public NativeAccount second;
    public fg.b_2 reader;
    public java.util.Iterator iterator;
    public Object payload;
    public app.messaging.MessagingStateHolder item;
    public String name;
    public xk.a_2 uploadJob;
    public Object savedValue;
    public Object result;
    public int state;
    public int attempt;
    public int count;
    public final ApiError owner;

    public SyncContinuation(ApiError owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) throws FileNotFoundException, SyncFailedException {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.sync(this);
    }
}
