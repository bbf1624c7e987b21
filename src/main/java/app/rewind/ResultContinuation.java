/*
 * Continuation for ApiError.recover that holds a mutex, a DeviceRecovery and attempt and count
 * counters between suspensions. On resume it calls recover(null, this).
 */
package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.model2.DeviceRecovery;

public final class ResultContinuation extends ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex job;
    public DeviceRecovery value;
    public Object input;
    public Object result;
    public int attempt;
    public int count;
    public int state;
    public final ApiError owner;

    public ResultContinuation(ApiError owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        // The resumed value lands in input, not result, so result keeps whatever it held before.
        this.input = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.recover(null, this);
    }
}
