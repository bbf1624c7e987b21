package app.ui2;

import app.core.MainViewModel;
import app.model2.GadgetInvite;

/**
 * Kind 0 opens the invite with true, and any other kind with false. That flag is the only
 * difference.
 */
public final class SetSelectionAction implements dk.a_2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final GadgetInvite item;

    public SetSelectionAction(MainViewModel viewModel, GadgetInvite item, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.openGadgetInvite(this.item, true);
                return pj.b0_2.a;
            default:
                this.viewModel.openGadgetInvite(this.item, false);
                return pj.b0_2.a;
        }
    }
}
