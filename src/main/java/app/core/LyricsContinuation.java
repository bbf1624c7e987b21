/*
 * Resume frame for MainViewModel.fetchLyrics: each resume stores the value in result, sets the
 * sign bit of resumeFlags and calls fetchLyrics again with null and this frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LyricsContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public Account file;
    public final MainViewModel viewModel;

    public LyricsContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // For example, flags of 0 become Integer.MIN_VALUE.
        resumeFlags |= Integer.MIN_VALUE;
        return viewModel.fetchLyrics(null, this);
    }
}
