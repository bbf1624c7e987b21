/*
 * Suspended state of MainViewModel.refreshAccount. The resumed value is stored, the label's sign
 * bit set, and refreshAccount called again with this object.
 */
package app.core;

import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshAccountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * ApiClient2 and Account values are held here because they must survive each suspension.
     */
    public ApiClient2 savedClient;
    public Account savedAccount;
    public final MainViewModel viewModel;

    public RefreshAccountContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRefreshAccount = this.viewModel.refreshAccount(null, this);
        return objRefreshAccount;
    }
}
