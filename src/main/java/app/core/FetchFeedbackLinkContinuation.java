/*
 * Resumable state of MainViewModel.fetchFeedbackLink. The incoming result is kept, the label's
 * sign bit is set, and fetchFeedbackLink is called again with this continuation.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchFeedbackLinkContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Account savedAccount;
    public final MainViewModel viewModel;

    public FetchFeedbackLinkContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resume of the method's own frame rather than a new call.
        this.label |= Integer.MIN_VALUE;
        Object objFetchFeedbackLink = this.viewModel.fetchFeedbackLink(null, this);
        return objFetchFeedbackLink;
    }
}
