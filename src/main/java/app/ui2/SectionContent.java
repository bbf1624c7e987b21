/*
 * Composable content that re-runs GadgetScreens.INSTANCE.gadgetDetailBody inside the captured
 * column scope, using everything recorded at construction. Both kinds make the same call with the
 * same arguments.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.Gadget;

public final class SectionContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final androidx.compose.foundation.layout.ColumnScope header;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final Gadget settings;
    /**
     * enabled is fixed when the object is built, so a different value needs a new SectionContent.
     */
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onFirst;
    public final kotlin.jvm.functions.Function0 onSecond;
    /**
     * flags keeps the change flags from the original call. A re-run passes them back through
     * updateChangedFlags with bit 1 added.
     */
    public final int flags;

    public SectionContent(androidx.compose.foundation.layout.ColumnScope header, MainViewModel viewModel, AppState uiState, Gadget settings, boolean enabled, kotlin.jvm.functions.Function0 onFirst, kotlin.jvm.functions.Function0 onSecond, int flags, int kind) {
        this.kind = kind;
        this.header = header;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.settings = settings;
        this.enabled = enabled;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                GadgetScreens.INSTANCE.gadgetDetailBody(this.header, this.viewModel, this.uiState, this.settings, this.enabled, this.onFirst, this.onSecond, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                GadgetScreens.INSTANCE.gadgetDetailBody(this.header, this.viewModel, this.uiState, this.settings, this.enabled, this.onFirst, this.onSecond, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
