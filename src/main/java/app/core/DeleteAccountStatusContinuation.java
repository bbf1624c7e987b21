/*
 * Resumable state for MainViewModel.deleteAccountStatus, which is called again with this object
 * after the resumed result is stored and the label flagged.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteAccountStatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * SavedAccountDeletion is kept here because it must outlive the suspension.
     */
    public SavedAccountDeletion savedDeletion;
    public final MainViewModel viewModel;

    public DeleteAccountStatusContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objDeleteAccountStatus = this.viewModel.deleteAccountStatus(this);
        return objDeleteAccountStatus;
    }
}
