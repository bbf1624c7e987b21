/*
 * A zero-argument action that opens the captured gadget invite through the view model. It passes
 * true to openGadgetInvite for kind 0 and false for any other kind, and returns Unit either way.
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.GadgetInvite;

public final class SetSelectionAction implements kotlin.jvm.functions.Function0 {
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
                return kotlin.Unit.INSTANCE;
            default:
                this.viewModel.openGadgetInvite(this.item, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
