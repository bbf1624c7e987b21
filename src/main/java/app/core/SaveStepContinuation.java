/*
 * Keeps the Account of a suspended MainViewModel.downloadFile call. invokeSuspend saves the
 * resumed value, sets the sign bit of flags and calls downloadFile with a null first argument and
 * itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStepContinuation extends ContinuationImpl {
    public Account account;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public SaveStepContinuation(MainViewModel mainViewModel, Continuation c) {
        super(c);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.downloadFile(null, this);
    }
}
