/*
 * Dispatches one of three form renderers with the captured view model, state, action and label
 * when invoked with a Composer. Case 0 calls ContextUtils.renderTitledSection, case 1 calls
 * ContextUtils.renderNotice, and any other value calls FormComponents.renderField. Each case uses
 * the stored changed value in its own way.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

/**
 * Renders editable text input
 */
public final class TextFieldLambda implements kotlin.jvm.functions.Function2 {

    public final int caseIndex;
    public final MainViewModel viewModel;
    public final AppState state;
    public final kotlin.jvm.functions.Function0 action;
    public final String label;
    public final int changed;

    /**
     * caseIndex comes from the last argument, i2, and the int i is not stored. The five-argument
     * constructor below always selects case 0.
     */
    public TextFieldLambda(MainViewModel mainViewModel, AppState appState, kotlin.jvm.functions.Function0 action, String title, int i, int changed, int i2) {
        this.caseIndex = i2;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.action = action;
        this.label = title;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                // Only case 0 feeds the stored value into updateChangedFlags, ORed with 1. The
                // invoke parameter named changed hides the field, hence this.changed.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ContextUtils.renderTitledSection(viewModel, state, label, action, composer, flags);
                break;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                // Cases 1 and 2 rebuild flags from 1 and pass the stored value as an extra
                // trailing argument. They also pass action before label, the reverse of case 0.
                ContextUtils.renderNotice(viewModel, state, action, label, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), this.changed);
                break;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                int flags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                FormComponents.renderField(viewModel, state, action, label, composer3, flags3, this.changed);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    public TextFieldLambda(MainViewModel mainViewModel, AppState appState, String title, kotlin.jvm.functions.Function0 action, int changed) {
        this.caseIndex = 0;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.label = title;
        this.action = action;
        this.changed = changed;
    }
}
