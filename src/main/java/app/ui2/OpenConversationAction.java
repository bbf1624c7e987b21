/*
 * A no-argument action bound to a MainViewModel and a Gadget. Kind 0 opens the gadget's members
 * using its pairingId. Kind 1 and any other value launch a job named gadgetConversation that runs
 * a GadgetTask for the gadget. The two launching kinds differ only in the code given to the
 * ViewModelAction the task carries.
 */
package app.ui2;

import app.core.GadgetTask;
import app.core.MainViewModel;
import app.core.ViewModelAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.model2.Gadget;

public final class OpenConversationAction implements Function0 {
    public final int kind;
    public final MainViewModel screen;
    public final Gadget conversation;

    public OpenConversationAction(MainViewModel screen, Gadget conversation, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.conversation = conversation;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The pairingId is read when the action runs, not when it is built.
                    String pairingId = this.conversation.pairingId;
                    this.screen.openGadgetMembers(pairingId);
                    break;
                }
            case 1:
                {
                    MainViewModel screen;
                    // The field is copied into a local inside the argument list. The getClass call
                    // after it throws NullPointerException if screen is null, before launchJob is
                    // reached.
                    ViewModelAction action = new ViewModelAction(12, screen = this.screen);
                    screen.getClass();
                    // Both launching branches build the same task: the gadget, the action, null
                    // and 5, with 6 as the last launchJob argument.
                    MainViewModel.launchJob(screen, "gadgetConversation",
                            new GadgetTask(this.conversation, action, null, 5), 6);
                    break;
                }
            default:
                {
                    MainViewModel screen;
                    // The 13 here, against 12 above, is the only difference between the two
                    // launching kinds.
                    ViewModelAction action = new ViewModelAction(13, screen = this.screen);
                    screen.getClass();
                    MainViewModel.launchJob(screen, "gadgetConversation",
                            new GadgetTask(this.conversation, action, null, 5), 6);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
