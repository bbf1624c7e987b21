package app.core;

import app.model2.AccountSession;
import app.steps.ContinuationFrame;

/**
 * The frame re-enters the static MainViewModel.syncSelectedConversation with its owner. Only the
 * account session is kept.
 */
public final class LoadStepContinuation extends ContinuationFrame {
    public AccountSession session;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public LoadStepContinuation(MainViewModel mainViewModel, ContinuationFrame c) {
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
