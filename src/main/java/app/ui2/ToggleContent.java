/*
 * Acts as a composable lambda that draws one of two AppSettings toggle views with the captured
 * enabled and expanded flags. Kind 0 calls showToggle, and any other kind calls
 * showToggleExpanded.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleContent implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final boolean expanded;

    /**
     * The first constructor argument is not stored.
     */
    public ToggleContent(int unused, int kind, boolean enabled, boolean expanded) {
        this.kind = kind;
        this.enabled = enabled;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The flags are built from the constant 1, not from captured state or p2, so every call
        // passes the same value.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                AppSettings.showToggle(this.enabled, this.expanded, (Composer) p1, changedFlags);
                return unit;
            default:
                AppSettings.showToggleExpanded(this.enabled, this.expanded, (Composer) p1, changedFlags);
                return unit;
        }
    }
}
