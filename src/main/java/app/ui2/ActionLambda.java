package app.ui2;

import app.compose.EntryHolder;
import app.core.AppState;
import app.core.MainViewModel;
import app.lang.Unit;
import app.model2.AgentModelChoice;
import app.model2.ModelCatalog;
import app.functions.Action;
import app.functions.Function1;

/**
 * Click handler for one model choice. Kind 0 and other kinds differ only in the last flag passed
 * to selectModel.
 */
public final class ActionLambda implements Action {
    public final int kind;

    public ActionLambda(AgentModelChoice item, ModelCatalog state, AppState viewModel, Function1 onSelect, MainViewModel settings, EntryHolder host, int kind) {
        this.kind = kind;
        this.item = item;
        this.state = state;
        this.viewModel = viewModel;
        this.onSelect = onSelect;
        this.settings = settings;
        this.host = host;
    }
    public final AgentModelChoice item;
    public final ModelCatalog state;
    public final AppState viewModel;
    public final Function1 onSelect;
    public final MainViewModel settings;
    public final EntryHolder host;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        AgentModelChoice item = this.item;
        switch (kind) {
            case 0:
                // item.id is read at click time, so a null item throws here and not at
                // construction.
                AppSettings.selectModel(this.state, this.viewModel, this.onSelect, this.settings, this.host, item.id, false);
                return Unit.INSTANCE;
            default:
                AppSettings.selectModel(this.state, this.viewModel, this.onSelect, this.settings, this.host, item.id, true);
                return Unit.INSTANCE;
        }
    }
}
