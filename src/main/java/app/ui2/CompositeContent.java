/*
 * Composable content that re-runs AiConsentScreenKt.InviteContent with the view model, app state,
 * error state and verification state captured at construction. Both kind values make the same
 * call. The call always receives updateChangedFlags(1) rather than the incoming flags.
 */
package app.ui2;

import app.core.AppState;
import app.core.ErrorState;
import app.core.MainViewModel;
import app.core.VerificationState;

public final class CompositeContent implements dk.e_2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final ErrorState filter;
    public final VerificationState sortOrder;

    public CompositeContent(MainViewModel viewModel, AppState uiState, ErrorState filter, VerificationState sortOrder, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.filter = filter;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                AiConsentScreenKt.InviteContent(this.viewModel, this.uiState, this.filter, this.sortOrder, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                AiConsentScreenKt.InviteContent(this.viewModel, this.uiState, this.filter, this.sortOrder, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return pj.b0_2.a;
            }
        }
    }
}
