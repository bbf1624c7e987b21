package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

/**
 * Renders a row with an action
 */
public final class ActionRowLambda implements dk.e_2 {

    public final MainViewModel viewModel;
    public final AppState state;
    public final String label;
    public final dk.a_2 action;
    public final int caseIndex;

    /**
     * i is not stored. i2 becomes caseIndex.
     */
    public ActionRowLambda(MainViewModel mainViewModel, AppState appState, String str, dk.a_2 action, int i, int i2) {
        this.caseIndex = i2;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.label = str;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // caseIndex 0 renders through ContextUtils.renderSectionItem. Any other value goes to
        // ChatFormatter.renderActionItem with the same captured arguments.
        switch (caseIndex) {
            case 0:
                p1.p_2 composer = (p1.p_2) obj;
                ((Number) changed).intValue();
                // The incoming changed value is ignored, and both branches pass P(1).
                int flags = p1.q_2.P(1);
                ContextUtils.renderSectionItem(viewModel, state, label, action, composer, flags);
                break;
            default:
                p1.p_2 composer2 = (p1.p_2) obj;
                ((Number) changed).intValue();
                int flags2 = p1.q_2.P(1);
                ChatFormatter.renderActionItem(viewModel, state, label, action, composer2, flags2);
                break;
        }
        return pj.b0_2.a;
    }
}
