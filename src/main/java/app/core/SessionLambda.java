/*
 * One-argument suspend lambda that emits a value from an Account into the owner's events:
 * caseIndex 0 sends account.id, and any other index sends account.sessionKey(). invoke builds a
 * fresh copy with the same account and owner and runs it at once, returning emit's result, which
 * may be COROUTINE_SUSPENDED.
 */
package app.core;

import kotlin.Unit;
import app.basics.Outcomes;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SessionLambda extends SuspendLambda implements Function1 {
    public final int caseIndex;
    public final MainViewModel owner;
    public final Account account;

    public SessionLambda(int i, Account account, MainViewModel mainViewModel, Continuation continuation) {
        super(1, continuation);
        this.caseIndex = i;
        this.owner = mainViewModel;
        this.account = account;
    }

    @Override
    public final Object invoke(Object o) {
        // Any index but 0 becomes 1 here, matching invokeSuspend's default branch; for example
        // index 5 emits sessionKey().
        int index = caseIndex;
        Continuation continuation = (Continuation) o;
        switch (index) {
            case 0:
                return new SessionLambda(0, account, owner, continuation).invokeSuspend(Unit.INSTANCE);
            default:
                return new SessionLambda(1, account, owner, continuation).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        int index = caseIndex;
        Account account = this.account;
        MainViewModel owner = this.owner;
        switch (index) {
            case 0:
                Outcomes.rethrowFailure(value);
                return owner.events.emit(account.id);
            default:
                Outcomes.rethrowFailure(value);
                return owner.events.emit(account.sessionKey());
        }
    }
}
