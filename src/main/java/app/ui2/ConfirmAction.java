/*
 * Wraps a callback together with MainViewModel work, and the constructor's argument order picks
 * the variant: callback first gives variant 0, view model first gives variant 1.
 */
package app.ui2;

import app.core.InviteInfo;
import app.core.MainViewModel;
import app.core.SuspendCallLambda;

public final class ConfirmAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final MainViewModel f$0;
    public final kotlin.jvm.functions.Function0 f$1;

    public ConfirmAction(kotlin.jvm.functions.Function0 action, MainViewModel mainViewModel) {
        this.$r8$classId = 0;
        this.f$1 = action;
        this.f$0 = mainViewModel;
    }

    public ConfirmAction(MainViewModel mainViewModel, kotlin.jvm.functions.Function0 action) {
        this.$r8$classId = 1;
        this.f$0 = mainViewModel;
        this.f$1 = action;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            // The callback runs first, then consumeReferrer$default is called on the view model.
            case 0:
                this.f$1.invoke();
                MainViewModel.consumeReferrer$default(this.f$0);
                break;
            default:
                MainViewModel mainViewModel = this.f$0;
                InviteInfo inviteInfo = mainViewModel.pendingInvite;
                // With no pending invite only the callback runs. Otherwise a SuspendCallLambda for
                // the invite is handed, with viewModelScope, to ok.z.z before the callback is
                // invoked.
                if (inviteInfo != null) {
                    ok.z.z(mainViewModel.viewModelScope, null, null, new SuspendCallLambda(inviteInfo, null, 1), 3);
                }
                this.f$1.invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
