package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

/**
 * Renders editable text input
 */
public final class TextFieldLambda implements dk.e_2 {

    public final int caseIndex;
    public final MainViewModel viewModel;
    public final AppState state;
    public final dk.a_2 action;
    public final String label;
    public final int changed;

    /**
     * i is not stored. i2 selects the case, and changed is kept for the render calls.
     */
    public TextFieldLambda(MainViewModel mainViewModel, AppState appState, dk.a_2 action, String title, int i, int changed, int i2) {
        this.caseIndex = i2;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.action = action;
        this.label = title;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // Case 0 folds this.changed into P with bit 0 set and passes label before action. The
        // other cases pass P(1), then this.changed as a separate last argument, with action before
        // label.
        switch (caseIndex) {
            case 0:
                p1.p_2 composer = (p1.p_2) obj;
                ((Number) changed).intValue();
                int flags = p1.q_2.P(this.changed | 1);
                ContextUtils.renderTitledSection(viewModel, state, label, action, composer, flags);
                break;
            case 1:
                p1.p_2 composer2 = (p1.p_2) obj;
                ((Number) changed).intValue();
                ContextUtils.renderNotice(viewModel, state, action, label, composer2, p1.q_2.P(1), this.changed);
                break;
            default:
                p1.p_2 composer3 = (p1.p_2) obj;
                ((Number) changed).intValue();
                int flags3 = p1.q_2.P(1);
                FormComponents.renderField(viewModel, state, action, label, composer3, flags3, this.changed);
                break;
        }
        return pj.b0_2.a;
    }

    /**
     * Always sets caseIndex to 0.
     */
    public TextFieldLambda(MainViewModel mainViewModel, AppState appState, String title, dk.a_2 action, int changed) {
        this.caseIndex = 0;
        this.viewModel = mainViewModel;
        this.state = appState;
        this.label = title;
        this.action = action;
        this.changed = changed;
    }
}
