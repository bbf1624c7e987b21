/*
 * Keeps the Account of a suspended MainViewModel.persistAccount call. On resume it records the
 * value, sets bit 31 of flags and calls persistAccount with three null arguments and itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheStepContinuation extends ContinuationImpl {
    public Account account;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public CacheStepContinuation(MainViewModel mainViewModel, ContinuationImpl c) {
        super(c);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.persistAccount(null, null, null, this);
    }
}
