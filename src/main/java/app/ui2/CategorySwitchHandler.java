/*
 * Handles a category toggle. A checked toggle writes a category name into the shared
 * selectedCategory state. An unchecked toggle builds a new UserSettings from the current app state
 * and hands it to the view model's saveSession. Nothing is saved when the toggle is checked, and
 * nothing is selected when it is unchecked. Every path returns Unit.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.core.UserSettings;
import app.model2.ServiceFactory;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * When checked, kind picks the category: 0 is "calendar", 1 is "health", and any other kind is
 * "contacts". When unchecked, the profile's settings are saved with that category off.
 */
public final class CategorySwitchHandler implements Function1 {
    public final int kind;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final MutableState selectedCategory;

    public CategorySwitchHandler(MainViewModel viewModel, AppState uiState, MutableState selectedCategory, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.selectedCategory = selectedCategory;
    }

    @Override
    public final Object invoke(Object checked) {
        // Each branch casts and unboxes the argument as a Boolean, so a null argument throws
        // NullPointerException and any other type throws ClassCastException before any state
        // changes.
        switch (this.kind) {
            case 0:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("calendar");
                } else {
                    // copyWith starts from uiState.getSettings() as read at the moment of the
                    // toggle. The three branches pass identical arguments except the final int,
                    // which is the only input to the copy that depends on kind.
                    UserSettings userSettings = UserSettings.copyWith(this.uiState.getSettings(), null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147481599);
                    // Every kind saves with the same ServiceFactory(13) (a done callback that does nothing).
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    // The unchecked path never touches selectedCategory, so whatever category was
                    // selected stays selected after the save.
                    this.viewModel.saveSession(userSettings, serviceFactory);
                }
                return Unit.INSTANCE;
            case 1:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("health");
                } else {
                    UserSettings userSettings = UserSettings.copyWith(this.uiState.getSettings(), null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147479551);
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    this.viewModel.saveSession(userSettings, serviceFactory);
                }
                return Unit.INSTANCE;
            default:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("contacts");
                } else {
                    UserSettings userSettings = UserSettings.copyWith(this.uiState.getSettings(), null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147475455);
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    this.viewModel.saveSession(userSettings, serviceFactory);
                }
                return Unit.INSTANCE;
        }
    }
}
