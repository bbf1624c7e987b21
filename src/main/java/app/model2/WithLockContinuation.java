/*
 * Saved state for a suspended MessageStore.withLock, with fields for the function to run, an int
 * counter and a coroutine Mutex. On resume it stores the result, sets resultLabel's top bit and
 * re-enters withLock with null and itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class WithLockContinuation extends ContinuationImpl {
    public Function0 action;
    public int attempt;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int resultLabel;
    public final MessageStore store;

    public WithLockContinuation(MessageStore messageStore, Continuation continuation) {
        super(continuation);
        this.store = messageStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.store.withLock(null, this);
    }
}
