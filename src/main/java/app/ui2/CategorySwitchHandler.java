package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.core.UserSettings;
import app.model2.ServiceFactory;

/**
 * When checked, kind picks the category: 0 is "calendar", 1 is "health", and any other kind is
 * "contacts". When unchecked, the profile is copied and opened for review.
 */
public final class CategorySwitchHandler implements dk.c_2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final AppState uiState;
    public final p1.t0_2 selectedCategory;

    public CategorySwitchHandler(MainViewModel viewModel, AppState uiState, p1.t0_2 selectedCategory, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.selectedCategory = selectedCategory;
    }

    @Override
    public final Object invoke(Object checked) {
        switch (this.kind) {
            case 0:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("calendar");
                } else {
                    // The branches differ only in the category string and the last argument to
                    // copy. Keep kind, category and that argument in step when adding a branch.
                    UserSettings userSettings = UserSettings.copy(this.uiState.profile, null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147481599);
                    // Every kind opens review with the same ServiceFactory(13).
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    this.viewModel.openReview(userSettings, serviceFactory);
                }
                return pj.b0_2.a;
            case 1:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("health");
                } else {
                    UserSettings userSettings = UserSettings.copy(this.uiState.profile, null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147479551);
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    this.viewModel.openReview(userSettings, serviceFactory);
                }
                return pj.b0_2.a;
            default:
                if (((Boolean) checked).booleanValue()) {
                    this.selectedCategory.setValue("contacts");
                } else {
                    UserSettings userSettings = UserSettings.copy(this.uiState.profile, null, 0, null, false, null, false, null, null, null, false, false, false, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, null, null, null, 2147475455);
                    ServiceFactory serviceFactory = new ServiceFactory(13);
                    this.viewModel.openReview(userSettings, serviceFactory);
                }
                return pj.b0_2.a;
        }
    }
}
