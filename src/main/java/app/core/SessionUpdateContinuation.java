/*
 * Resume frame for MainViewModel.updateSession, which keeps a ConversationSession field.
 */
package app.core;

import app.model2.ConversationSession;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionUpdateContinuation extends ContinuationImpl {
    public ConversationSession session;
    public Object result;
    public int resumeFlags;
    public final MainViewModel viewModel;

    public SessionUpdateContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Each resume stores the value in result, sets the sign bit of resumeFlags and calls
        // updateSession again with null and this frame.
        resumeFlags |= Integer.MIN_VALUE;
        return viewModel.updateSession(null, this);
    }
}
