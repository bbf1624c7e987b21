/*
 * Resumable state for MainViewModel.deleteAccountChallenge. Each resume stores the result, sets
 * the label's top bit and calls deleteAccountChallenge with this object to continue.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteAccountChallengeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Account savedAccount;
    public final MainViewModel viewModel;

    public DeleteAccountChallengeContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit lets the re-entered method tell a resume from a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object objDeleteAccountChallenge = this.viewModel.deleteAccountChallenge(this);
        return objDeleteAccountChallenge;
    }
}
