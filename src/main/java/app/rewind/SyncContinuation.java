/*
 * Continuation for ApiError.sync and the largest frame here. It saves a claim, two accounts, a
 * stream, a Health Connect client, an iterator, a messaging holder, a name, a mutex, counters and
 * spare values across suspensions, and on resume it calls sync(this).
 */
package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.model2.DeviceInvocation;
import app.model2.ToolClaim;


public final class SyncContinuation extends ContinuationImpl {
    public ToolClaim claim;
    public NativeAccount first;
    public DeviceInvocation stream;
    public NativeAccount second;
    public androidx.health.connect.client.HealthConnectClient reader;
    public java.util.Iterator iterator;
    public Object payload;
    public app.messaging.MessagingStateHolder item;
    public String name;
    public kotlinx.coroutines.sync.Mutex uploadJob;
    public Object savedValue;
    public Object result;
    public int state;
    public int attempt;
    public int count;
    public final ApiError owner;

    public SyncContinuation(ApiError owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        // The top bit marks a resume so sync continues with the values saved in these fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.sync(this);
    }
}
