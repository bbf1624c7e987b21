/*
 * Wraps a composable call as a two-argument function. invoke takes a Composer and a changed value,
 * then forwards the captured view model, state, label and action to one of two renderers picked by
 * caseIndex. Case 0 calls ContextUtils.renderSectionItem, and every other value calls
 * ChatFormatter.renderActionItem.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

/**
 * Renders a row with an action
 */
public final class ActionRowLambda implements kotlin.jvm.functions.Function2 {

    public final MainViewModel viewModel;
    public final AppState state;
    public final String label;
    public final kotlin.jvm.functions.Function0 action;
    public final int caseIndex;

    /**
     * caseIndex comes from the last argument, i2, and the int i is not stored. Any value other
     * than 0 routes to renderActionItem.
     */
    public ActionRowLambda(MainViewModel mainViewModel, AppState appState, String str, kotlin.jvm.functions.Function0 action, int i, int i2) {
        this.caseIndex = i2;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.label = str;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                // The incoming changed value is read and discarded, and the renderer receives
                // flags rebuilt from 1 instead.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.renderSectionItem(viewModel, state, label, action, composer, flags);
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                int flags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ChatFormatter.renderActionItem(viewModel, state, label, action, composer2, flags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
