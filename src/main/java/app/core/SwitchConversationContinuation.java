/*
 * Resume frame for the static MainViewModel.switchConversation: a resume stores the value in
 * result, sets the sign bit of resumeFlags and calls it with the saved view model, null and this
 * frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SwitchConversationContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public final MainViewModel viewModel;

    public SwitchConversationContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        resumeFlags |= Integer.MIN_VALUE;
        // The view model is passed explicitly because the callee is static.
        return MainViewModel.switchConversation(viewModel, null, this);
    }
}
