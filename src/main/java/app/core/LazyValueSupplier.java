/*
 * Bundles many small no-argument functions into one Function0 class: the int id picked at
 * construction selects which switch branch invoke runs against the shared MainViewModel. Value
 * branches read current state and may return null; that state comes from the auth store's
 * AuthState, the screen state's MainUiState or uiState. Action branches call a view model method
 * and return Unit.INSTANCE, because Function0 must return an object. Some ids share behaviour, and
 * any id without its own case falls to the default reload.
 */
package app.core;

import app.format.AccountFormatter;
import app.model2.ApiClient2;
import app.model2.SessionDetails;
import app.model2.UiAction;
import app.network.ApiService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    /**
     * Fixed per instance; invoke switches on it each call, so an instance always runs the same
     * branch.
     */
    public final int id;
    public final MainViewModel viewModel;

    public LazyValueSupplier(int id, MainViewModel mainViewModel) {
        this.id = id;
        this.viewModel = mainViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                {
                    // Null when there is no InviteInfo or its inviteState is unset; otherwise the
                    // string currently held in that state.
                    InviteInfo inviteInfo = this.viewModel.inviteInfo;
                    if (inviteInfo != null) {
                        rk.j0_2 inviteState = (rk.j0_2) inviteInfo.inviteState;
                        if (inviteState != null) {
                            return (String) inviteState.a.getValue();
                        }
                    }
                    return null;
                }
            case 1:
                return ((MainUiState) this.viewModel.uiState.getValue()).header.title;
            case 2:
                {
                    // Builds a fresh SessionContext on every call from three sources: the view
                    // model's ApiClient2, the signed-in account id from the auth store, and the
                    // name from the screen account's details. Each part may be null; for example,
                    // a signed-out user gives a null id.
                    MainViewModel viewModel = this.viewModel;
                    ApiClient2 apiClient = viewModel.apiClient;
                    Account account = ((AuthState) ((rk.j0_2) viewModel.authStore.state).a.getValue()).account;
                    String ownerName = null;
                    String accountId = account != null ? account.getId() : null;
                    Account screenAccount = ((MainUiState) viewModel.screenState.a.getValue()).account;
                    if (screenAccount != null) {
                        AccountDetails details = screenAccount.details;
                        if (details != null) {
                            ownerName = details.name;
                        }
                    }
                    return new SessionContext(apiClient, accountId, ownerName);
                }
            case 3:
                {
                    // Returns null when apiClient is null. Otherwise the clientCache value is
                    // reused only if its a field is the same object as apiClient and its b field
                    // holds a non-null ApiService. In any other case a new ApiService is built and
                    // stored together with the client.
                    MainViewModel viewModel = this.viewModel;
                    ApiClient2 apiClient = viewModel.apiClient;
                    pj.k_2 cached = null;
                    Object service = null;
                    if (apiClient != null) {
                        pj.k_2 clientCache = viewModel.clientCache;
                        if (clientCache != null) {
                            // Reuse the cached service while the client is unchanged
                            if (clientCache.a == apiClient) {
                                cached = clientCache;
                                service = cached;
                            }
                            if (service != null) {
                                service = (ApiService) cached.b;
                                if (service != null) {
                                    return service;
                                }
                            }
                        }
                        // Example: two calls with the same client return the same ApiService;
                        // after apiClient changes, the next call builds and stores a new one.
                        service = new ApiService(apiClient);
                        viewModel.clientCache = new pj.k_2(apiClient, service);
                    }
                    return service;
                }
            case 4:
                {
                    MainViewModel viewModel = this.viewModel;
                    // Looks the signed-in account's id up in accountCache; null when no account is
                    // signed in.
                    Account account = ((AuthState) ((rk.j0_2) viewModel.authStore.state).a.getValue()).account;
                    return account != null ? viewModel.accountCache.lookup(account.getId()) : null;
                }
            case 5:
                return ((MainUiState) this.viewModel.uiState.getValue()).header.title;
            case 6:
                {
                    Account account = ((AuthState) ((rk.j0_2) this.viewModel.authStore.state).a.getValue()).account;
                    // Null when signed out, otherwise AccountFormatter's text for the account.
                    return account != null ? AccountFormatter.format(account) : null;
                }
            case 7:
                // The first argument to reload differs by id: 2 here, 3 for id 26 and 1 for the
                // default.
                MainViewModel.reload(2, this.viewModel, null);
                return Unit.INSTANCE;
            case 8:
                {
                    UiAction action = new UiAction(21);
                    this.viewModel.dispatch(action, true);
                    return Unit.INSTANCE;
                }
            case 9:
                this.viewModel.setExpanded(true);
                return Unit.INSTANCE;
            case 10:
                this.viewModel.setExpanded(false);
                return Unit.INSTANCE;
            case 11:
                MainViewModel.dismiss(this.viewModel);
                return Unit.INSTANCE;
            case 12:
                this.viewModel.setExpanded(false);
                return Unit.INSTANCE;
            case 13:
                this.viewModel.setEnabled(false);
                return Unit.INSTANCE;
            case 14:
                this.viewModel.setVisible(false);
                return Unit.INSTANCE;
            case 15:
                this.viewModel.selection.update(null);
                return Unit.INSTANCE;
            case 16:
                this.viewModel.setExpanded(true);
                return Unit.INSTANCE;
            case 17:
                this.viewModel.setEnabled(true);
                return Unit.INSTANCE;
            case 18:
                this.viewModel.setVisible(true);
                return Unit.INSTANCE;
            case 19:
                {
                    // Ids 19 and 24 both give the screen account's display name, or null when no
                    // account is shown.
                    Account account = ((MainUiState) this.viewModel.screenState.a.getValue()).account;
                    return account != null ? account.getDisplayName() : null;
                }
            case 20:
                return ((MainUiState) this.viewModel.screenState.a.getValue()).summary();
            case 21:
                MainViewModel.dismiss(this.viewModel);
                return Unit.INSTANCE;
            case 22:
                MainViewModel.dismiss(this.viewModel);
                return Unit.INSTANCE;
            case 23:
                {
                    MainViewModel viewModel = this.viewModel;
                    viewModel.resetState();
                    viewModel.reloadData();
                    return Unit.INSTANCE;
                }
            case 24:
                {
                    Account account = ((MainUiState) this.viewModel.screenState.a.getValue()).account;
                    return account != null ? account.getDisplayName() : null;
                }
            case 25:
                {
                    // Session id of the screen's SessionDetails, or null when no session is set.
                    SessionDetails session = ((MainUiState) this.viewModel.screenState.a.getValue()).session;
                    return session != null ? session.sessionId : null;
                }
            case 26:
                MainViewModel.reload(3, this.viewModel, null);
                return Unit.INSTANCE;
            case 27:
                {
                    MainViewModel.retry(3, this.viewModel, null);
                    return Unit.INSTANCE;
                }
            case 28:
                this.viewModel.close();
                return Unit.INSTANCE;
            default:
                // Any id without its own case, including negative ones, lands here and reloads
                // with 1.
                MainViewModel.reload(1, this.viewModel, null);
                return Unit.INSTANCE;
        }
    }
}
