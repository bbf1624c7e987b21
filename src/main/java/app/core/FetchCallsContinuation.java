/*
 * Suspended state of MainViewModel.fetchCalls. On resume the result is stored, the label flagged
 * and fetchCalls called again with this object.
 */
package app.core;

import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCallsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * ApiClient2 kept across the suspension so the resumed call still has the same client.
     */
    public ApiClient2 savedClient;
    public final MainViewModel viewModel;

    public FetchCallsContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchCalls = this.viewModel.fetchCalls(null, this);
        return objFetchCalls;
    }
}
