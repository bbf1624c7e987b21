/*
 * Holds the AccountSession of a suspended MainViewModel.syncSelectedConversation call, a static
 * method that takes the view model first. Resuming stores the value, marks flags and re-enters it
 * with a null session argument.
 */
package app.core;

import app.model2.AccountSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStepContinuation extends ContinuationImpl {
    public AccountSession session;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public LoadStepContinuation(MainViewModel mainViewModel, ContinuationImpl c) {
        super(c);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return MainViewModel.syncSelectedConversation(owner, null, this);
    }
}
