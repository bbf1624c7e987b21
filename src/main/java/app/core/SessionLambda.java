package app.core;

import app.basics.Done;
import app.basics.Outcomes;
import app.callbacks.Resumable;
import app.functions.OneArgFunction;
import app.steps.SuspendBlock;

/**
 * Case 0 emits account.id to owner.events, and every other case emits account.sessionKey(). Apart
 * from rethrowing a failure, the incoming value is ignored.
 */
public final class SessionLambda extends SuspendBlock implements OneArgFunction {
    public final int caseIndex;
    public final MainViewModel owner;
    public final Account account;

    public SessionLambda(int i, Account account, MainViewModel mainViewModel, Resumable continuation) {
        super(1, continuation);
        this.caseIndex = i;
        this.owner = mainViewModel;
        this.account = account;
    }

    @Override
    public final Object invoke(Object o) {
        int index = caseIndex;
        Resumable continuation = (Resumable) o;
        switch (index) {
            case 0:
                // Each call builds a new instance bound to the given continuation and keeps the
                // same case. This instance is never resumed itself.
                return new SessionLambda(0, account, owner, continuation).invokeSuspend(Done.INSTANCE);
            default:
                return new SessionLambda(1, account, owner, continuation).invokeSuspend(Done.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        int index = caseIndex;
        Account account = this.account;
        MainViewModel owner = this.owner;
        switch (index) {
            case 0:
                // A failed resume value throws here before anything is emitted.
                Outcomes.rethrowFailure(value);
                return owner.events.emit(account.id);
            default:
                Outcomes.rethrowFailure(value);
                return owner.events.emit(account.sessionKey());
        }
    }
}
