/*
 * Serves as a no-argument click callback that selects a stored model choice. It hands that
 * choice's id to AppSettings.selectModel, together with the captured catalog, app state, select
 * callback, view model and host state. It returns Unit, so callers can use it wherever a Kotlin ()
 * -> Unit is expected.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.core.AppState;
import app.core.MainViewModel;
import kotlin.Unit;
import app.model2.AgentModelChoice;
import app.model2.ModelCatalog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0 {
    public final int kind;

    public ActionLambda(AgentModelChoice item, ModelCatalog state, AppState viewModel, Function1 onSelect, MainViewModel settings, MutableState host, int kind) {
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
    public final MutableState host;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        AgentModelChoice item = this.item;
        // Only the last argument differs between branches. Kind 0 passes false, and every other
        // kind, such as 1 or 9, passes true.
        switch (kind) {
            case 0:
                AppSettings.selectModel(this.state, this.viewModel, this.onSelect, this.settings, this.host, item.getId(), false);
                return Unit.INSTANCE;
            default:
                AppSettings.selectModel(this.state, this.viewModel, this.onSelect, this.settings, this.host, item.getId(), true);
                return Unit.INSTANCE;
        }
    }
}
