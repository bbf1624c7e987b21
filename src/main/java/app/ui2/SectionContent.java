package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.Gadget;

/**
 * Both kinds make the same call with the same arguments, so kind does not change behaviour.
 */
public final class SectionContent implements dk.e_2 {
    public final int kind;
    public final p0.y_2 header;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final Gadget settings;
    public final boolean enabled;
    public final dk.a_2 onFirst;
    public final dk.a_2 onSecond;
    public final int flags;

    public SectionContent(p0.y_2 header, MainViewModel viewModel, AppState uiState, Gadget settings, boolean enabled, dk.a_2 onFirst, dk.a_2 onSecond, int flags, int kind) {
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
                // The changed argument's value is ignored. Bit 0 is set on the stored flags before
                // P: flags 0 becomes 1, and flags 6 becomes 7.
                GadgetScreens.gadgetDetailBody(this.header, this.viewModel, this.uiState, this.settings, this.enabled, this.onFirst, this.onSecond, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                GadgetScreens.gadgetDetailBody(this.header, this.viewModel, this.uiState, this.settings, this.enabled, this.onFirst, this.onSecond, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return pj.b0_2.a;
            }
        }
    }
}
