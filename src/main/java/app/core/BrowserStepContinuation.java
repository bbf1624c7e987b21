/*
 * State for a suspended MainViewModel.recordChoice call; invokeSuspend keeps the delivered value
 * in result, raises the top bit of flags and re-enters recordChoice.
 */
package app.core;

import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowserStepContinuation extends ContinuationImpl {
    public String key;
    public ApiClient2 client;
    public Account account;
    /**
     * The re-entry passes false, so a true value can reach the resumed call only through this
     * field.
     */
    public boolean force;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public BrowserStepContinuation(MainViewModel mainViewModel, ContinuationImpl c) {
        super(c);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.recordChoice(null, false, this);
    }
}
