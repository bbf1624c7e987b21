/*
 * Suspended state of the static MainViewModel.handleDeepLinkAction. Each resume records the result
 * and flags the label, then calls handleDeepLinkAction again with the stored view model and this
 * object.
 */
package app.core;

import app.model2.BriefAction;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleDeepLinkContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The BriefAction and a dk.c_2 value are kept alive across the suspension.
     */
    public BriefAction savedAction;
    public dk.c_2 savedCallback;
    public final MainViewModel viewModel;

    public HandleDeepLinkContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objHandleDeepLinkAction = MainViewModel.handleDeepLinkAction(this.viewModel, null, null, null, this);
        return objHandleDeepLinkAction;
    }
}
