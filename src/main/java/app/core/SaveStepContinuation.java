package app.core;

import app.callbacks.Resumable;
import app.steps.ContinuationFrame;

/**
 * Resume frame for MainViewModel.downloadFile. The null argument carries nothing, and the account
 * is kept between steps.
 */
public final class SaveStepContinuation extends ContinuationFrame {
    public Account account;
    public Object result;
    public int flags;
    public final MainViewModel owner;

    public SaveStepContinuation(MainViewModel mainViewModel, Resumable c) {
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
