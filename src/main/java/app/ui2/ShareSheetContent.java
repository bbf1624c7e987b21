/*
 * Captures the ten arguments of ChatFormatter.ShareSheetBody and replays that call with forced
 * changed flags when invoked with a composer.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import java.util.List;

public final class ShareSheetContent implements kotlin.jvm.functions.Function2 {
    public final String target;
    public final List text;
    public final boolean toggle;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onRemove;
    public final MainViewModel viewModel;
    public final AppState appState;
    public final boolean enabled;
    public final boolean visible;
    public final kotlin.jvm.functions.Function1 onChange;

    /**
     * Field declarations follow a different order, but invoke passes the values in this
     * constructor's parameter order. The trailing int is not stored.
     */
    public ShareSheetContent(MainViewModel viewModel, AppState appState, boolean enabled, List text, String target, boolean visible, kotlin.jvm.functions.Function1 onChange, boolean toggle, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onRemove, int i) {
        this.viewModel = viewModel;
        this.appState = appState;
        this.enabled = enabled;
        this.visible = visible;
        this.text = text;
        this.target = target;
        this.onChange = onChange;
        this.toggle = toggle;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
    }

    @Override
    public Object invoke(Object $composer0, Object $force) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
        ((Integer) $force).intValue();
        // updateChangedFlags(1) forces the body to run, and the caller's $force is only unboxed.
        ChatFormatter.ShareSheetBody(this.viewModel, this.appState, this.enabled, this.text, this.target, this.visible, this.onChange, this.toggle, this.onSelect, this.onRemove, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
