package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.Gadget;

/**
 * Both kinds make the same call with a fixed flag of 1. Neither kind nor changedArg alters the
 * output, and the constructor's changed argument is not stored.
 */
public final class HeaderContent implements dk.e_2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final Gadget theme;
    public final dk.a_2 leading;
    public final dk.a_2 trailing;

    public HeaderContent(MainViewModel viewModel, AppState uiState, Gadget theme, dk.a_2 leading, dk.a_2 trailing, int changed, int kind) {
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
                p1.p_2 composer = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                ContextUtils.gadgetHeader(this.viewModel, this.uiState, this.theme, this.leading, this.trailing, composer, p1.q_2.P(1));
                return pj.b0_2.a;
            }
            default: {
                p1.p_2 composer = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                ContextUtils.gadgetHeader(this.viewModel, this.uiState, this.theme, this.leading, this.trailing, composer, p1.q_2.P(1));
                return pj.b0_2.a;
            }
        }
    }
}
