/*
 * A Function2 content wrapper that calls SidebarKt2.sidebarPanel with its five captured values and
 * a Composer. The changed flags come from a fixed constant, and both the incoming int argument and
 * the constructor's last int are ignored.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleContentLambda implements Function2 {
    public final boolean enabled;

    public final Function1 onToggle;

    public final boolean visible;

    public final x1.d_2 leading;

    public final x1.d_2 trailing;

    @Override
    public final Object invoke(Object o, Object i) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        ((Integer) i).intValue();
        // The same constant goes through updateChangedFlags on every call, so the panel receives
        // identical flags whatever mask the caller supplies.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(27697);
        boolean enabled = this.enabled;
        Function1 onToggle = this.onToggle;
        boolean visible = this.visible;
        x1.d_2 leading = this.leading;
        x1.d_2 trailing = this.trailing;
        SidebarKt2.sidebarPanel(enabled, onToggle, visible, leading, trailing, composer, flags);
        return Unit.INSTANCE;
    }

    public ToggleContentLambda(boolean enabled, Function1 onToggle, boolean visible, x1.d_2 leading, x1.d_2 trailing, int i) {
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.visible = visible;
        this.leading = leading;
        this.trailing = trailing;
    }
}
