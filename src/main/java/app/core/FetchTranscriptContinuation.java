/*
 * Suspended state of MainViewModel.fetchTranscript. Resuming stores the delivered value, sets the
 * label's sign bit and calls fetchTranscript again with this continuation.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchTranscriptContinuation extends ContinuationImpl {
    /**
     * Account preserved across the suspension for the rest of the call.
     */
    public Account savedAccount;
    public Object result;
    public int label;
    public final MainViewModel viewModel;

    public FetchTranscriptContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchTranscript = this.viewModel.fetchTranscript(null, null, this);
        return objFetchTranscript;
    }
}
