/*
 * Keeps a token string and ApiClient2 for a suspended MainViewModel.fetchOutboxReceipt call.
 * Resuming stores the value in result, sets the sign bit of flags and calls fetchOutboxReceipt
 * with a null first argument.
 */
package app.core;

import kotlin.coroutines.Continuation;
import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenRefreshContinuation extends ContinuationImpl {
    public String token;
    public ApiClient2 client;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public TokenRefreshContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchOutboxReceipt(null, this);
    }
}
