package app.core;

import app.steps.ContinuationFrame;

/**
 * Resume frame for MainViewModel.persistAccount. The three null arguments carry nothing, and only
 * the account is kept between steps.
 */
public final class CacheStepContinuation extends ContinuationFrame {
    public Account account;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public CacheStepContinuation(MainViewModel mainViewModel, ContinuationFrame c) {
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
