/*
 * Zero-argument actions on the main view model, with kind choosing the call. Kinds 4 and 5 return
 * a value read from the current app state, and every other kind returns Unit.
 */
package app.ui2;

import app.core.Account;
import app.core.AppState;
import app.core.ContentBundle;
import app.core.MainViewModel;
import app.model2.ConversationSession;

public final class ViewModelActions implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MainViewModel viewModel;

    public ViewModelActions(int kind, MainViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 differ only in the first argument, 2 or 3, passed to
                // reloadBriefs$default.
                MainViewModel.reloadBriefs$default(2, this.viewModel, null);
                return kotlin.Unit.INSTANCE;
            case 1:
                MainViewModel.reloadBriefs$default(3, this.viewModel, null);
                return kotlin.Unit.INSTANCE;
            case 2:
                MainViewModel mainViewModel = this.viewModel;
                ContentBundle contentBundle = (ContentBundle) mainViewModel.pendingBundle.getValue();
                // pendingBundle.k(null) runs only when there is no bundle or the bundle's subtitle
                // is null, so a bundle with a subtitle is kept. Kind 3 makes the same call
                // unconditionally.
                if ((contentBundle != null ? contentBundle.subtitle : null) == null) {
                    mainViewModel.pendingBundle.k(null);
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                this.viewModel.pendingBundle.k(null);
                return kotlin.Unit.INSTANCE;
            case 4:
                // The app state is read at call time, so this returns null when no account is
                // present and the account's storageKey otherwise.
                Account account = ((AppState) this.viewModel.uiState.flow.getValue()).account;
                return account != null ? account.storageKey() : null;
            case 5:
                ConversationSession conversationSession = ((AppState) this.viewModel.uiState.flow.getValue()).taskSession;
                return conversationSession != null ? conversationSession.conversationId : null;
            case 6:
                // Kinds 6 and 7 pass false and kinds 8 and 9 pass true. Kinds 10 and 11 open
                // schedules. Kind 12 or higher, or any negative kind, opens the vault.
                this.viewModel.openEchoSessionsMore(false);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.viewModel.openEchoSessionsMore(false);
                return kotlin.Unit.INSTANCE;
            case 8:
                this.viewModel.openEchoSessionsMore(true);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.viewModel.openEchoSessionsMore(true);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.viewModel.openSchedules();
                return kotlin.Unit.INSTANCE;
            case 11:
                this.viewModel.openSchedules();
                return kotlin.Unit.INSTANCE;
            default:
                this.viewModel.openVault();
                return kotlin.Unit.INSTANCE;
        }
    }
}
