/*
 * Keeps the deletion challenge, token, account, client and an Exception of a suspended
 * MainViewModel.fetchAndStoreSession call. invokeSuspend stores the resumed value, sets bit 31 of
 * flags and calls fetchAndStoreSession with two nulls and itself.
 */
package app.core;

import app.model2.AccountDeletionChallenge;
import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionSyncContinuation extends ContinuationImpl {
    public AccountDeletionChallenge challenge;
    public String token;
    public Account account;
    public ApiClient2 client;
    public Exception error;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public SessionSyncContinuation(MainViewModel mainViewModel, ContinuationImpl c) {
        super(c);
        this.owner = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.fetchAndStoreSession(null, null, this);
    }
}
