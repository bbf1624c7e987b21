/*
 * A no-argument action with three behaviours that share a view model and an app state. Variants 0
 * and 1 call FamilyMapKt.navigateToPlace, each with its own fixed question. Any other variant
 * saves a changed copy of the current settings through the view model.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.core.UserSettings;
import app.model2.ServiceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MessageAction implements Function0 {
    public final int variant;
    public final MainViewModel viewModel;
    public final AppState appState;

    public MessageAction(MainViewModel mainViewModel, AppState appState, int variant) {
        this.variant = variant;
        this.viewModel = mainViewModel;
        this.appState = appState;
    }

    /**
     * Variants 0 and 1 navigate with fixed prompts. Otherwise the profile is copied with
     * "Balanced" set and saved (saveSession). The last copy argument, 2147483643, is 0x7FFFFFFB:
     * every bit of a positive int except bit 2.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                FamilyMapKt.navigateToPlace(this.appState, this.viewModel, "Where did everyone go today?");
                return Unit.INSTANCE;
            case 1:
                FamilyMapKt.navigateToPlace(this.appState, this.viewModel, "Where is everyone now?");
                return Unit.INSTANCE;
            default:
                // Settings are read when invoke runs, so the copy starts from what the app state
                // holds then, not at construction.
                UserSettings userSettings = this.appState.getSettings();
                MainViewModel mainViewModel = this.viewModel;
                UserSettings settings = UserSettings.copyWith(userSettings, null, 0, "Balanced", false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147483643);
                // A new ServiceFactory is built on each call and passed along with the settings.
                ServiceFactory serviceFactory = new ServiceFactory(13);
                mainViewModel.saveSession(settings, serviceFactory);
                return Unit.INSTANCE;
        }
    }
}
