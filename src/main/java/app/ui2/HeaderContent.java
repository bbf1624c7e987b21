/*
 * Composable content that re-runs ContextUtils.gadgetHeader with the view model, app state, gadget
 * and two callbacks captured at construction. Both kinds lead to the same call, so kind has no
 * effect on what is drawn.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.Gadget;

public final class HeaderContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final Gadget theme;
    public final kotlin.jvm.functions.Function0 leading;
    public final kotlin.jvm.functions.Function0 trailing;

    public HeaderContent(MainViewModel viewModel, AppState uiState, Gadget theme, kotlin.jvm.functions.Function0 leading, kotlin.jvm.functions.Function0 trailing, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.theme = theme;
        this.leading = leading;
        this.trailing = trailing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The callbacks are forwarded as stored, so a null leading or trailing reaches
                // gadgetHeader unchanged.
                ContextUtils.gadgetHeader(this.viewModel, this.uiState, this.theme, this.leading, this.trailing, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                ContextUtils.gadgetHeader(this.viewModel, this.uiState, this.theme, this.leading, this.trailing, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
