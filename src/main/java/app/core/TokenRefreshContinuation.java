package app.core;

import app.callbacks.Resumable;
import app.model2.ApiClient2;
import app.steps.ContinuationFrame;

/**
 * Resume frame for MainViewModel.fetchOutboxReceipt. The null argument carries nothing, and token
 * and client hold the state between steps.
 */
public final class TokenRefreshContinuation extends ContinuationFrame {
    public String token;
    public ApiClient2 client;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public TokenRefreshContinuation(MainViewModel mainViewModel, Resumable continuation) {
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
