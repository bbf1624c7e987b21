/*
 * Holds the suspended-call state for PackInstaller.syncAndInstall. Its fields keep values across
 * suspensions, such as timestamps, a pending list and an iterator.
 */
package app.intelligence;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public final PackInstaller owner;

    public ModelLoader query;
    public double score;

    public IndexTables photos;
    public long lastScanTime;

    public ProgressTracker batch;
    public long windowStart;

    public DeviceSessionClient snapshot;

    public Object result;

    public Instant timestamp;
    public int flags;

    public List pending;

    public long windowEnd;

    public long elapsed;

    public Iterator iterator;

    public boolean done;

    public kotlin.jvm.functions.Function1 source;

    public ScanContinuation(PackInstaller owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return PackInstaller.syncAndInstall(this.owner, false, null, this);
    }
}
