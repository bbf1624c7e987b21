/*
 * Resume frame for MainViewModel.fetchVaultLogins, which holds an ApiClient2 token field and takes
 * only this frame.
 */
package app.core;

import app.model2.ApiClient2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenResumeContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public ApiClient2 token;
    public final MainViewModel viewModel;

    public TokenResumeContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Each resume keeps the value in result, sets the sign bit of resumeFlags and calls
        // fetchVaultLogins again.
        resumeFlags |= Integer.MIN_VALUE;
        return viewModel.fetchVaultLogins(this);
    }
}
