/*
 * Opens the details view for one gadget. It calls updateEchoState on the view model with the
 * management key and then the conversation key, sets screenState to "details", and stores the
 * gadget's pairing id in nameState.
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.Gadget;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GadgetDetailsInitAction implements Function0 {
    public final MainViewModel gadgetManager;
    public final Gadget repository;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState screenState;

    public GadgetDetailsInitAction(Gadget gadget, MainViewModel mainViewModel, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        this.repository = gadget;
        this.gadgetManager = mainViewModel;
        this.screenState = mutableState;
        this.nameState = mutableState2;
    }

    @Override
    public final Object invoke() {
        List sections = GadgetScreens.INSTANCE.getSections();
        MainViewModel mainViewModel = this.gadgetManager;
        // Both keys are passed in this fixed order before either MutableState is written.
        mainViewModel.updateEchoState("gadgetManagement");
        mainViewModel.updateEchoState("gadgetConversation");
        this.screenState.setValue("details");
        Gadget gadget2 = this.repository;
        // nameState receives the pairing id, not a display name.
        this.nameState.setValue(gadget2.getPairingId());
        return Unit.INSTANCE;
    }
}
