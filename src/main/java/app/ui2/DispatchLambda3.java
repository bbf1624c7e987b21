/*
 * Restart lambda that reruns one of two composables with the same five captured arguments: kind 0
 * calls MapComposablesKt.ScreenHeader, and any other kind calls ChatFormatter.FormattedContent.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

public final class DispatchLambda3 implements dk.e_2 {
    public final int kind;
    public final MainViewModel model;
    public final String label;
    public final dk.a_2 onDismiss;
    public final dk.c_2 callback;
    public final AppState options;

    /**
     * Field order differs from parameter order: state is stored as options, and onChange is stored
     * as callback ahead of dismiss.
     */
    public DispatchLambda3(MainViewModel viewModel, AppState state, String p3, dk.c_2 onChange, dk.a_2 dismiss, int p6, int p7) {
        kind = p7;
        model = viewModel;
        options = state;
        label = p3;
        callback = onChange;
        onDismiss = dismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Flags are fixed at 1; changedArg is cast to Integer, which throws
                // ClassCastException for another type, but its value is not read.
                int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                MapComposablesKt.ScreenHeader(model, options, label, callback, onDismiss, composer0, i);
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer1 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int j = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ChatFormatter.FormattedContent(model, options, label, callback, onDismiss, composer1, j);
                return pj.b0_2.a;
            }
        }
    }
}
