/*
 * Re-runs FormComponents.chip with its stored label, callback, modifier and values when invoked
 * with a Composer and a changed-flags Integer. The incoming Integer is only checked for null.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class StateLambda implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * A long, passed straight through to chip.
     */
    public final long duration;
    public final boolean selected;
    public final int count;
    /**
     * Used as the changed argument of chip, with the low bit set; for example, style 4 goes in as
     * 5.
     */
    public final int style;
    /**
     * Passed to chip unchanged as its last argument.
     */
    public final int flags;

    public StateLambda(String label, Function0 onClick, Modifier modifier, boolean enabled, long duration,
            boolean selected, int count, int style, int flags) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.duration = duration;
        this.selected = selected;
        this.count = count;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = RecomposeScopeImplKt.updateChangedFlags(style | 1);
        FormComponents.chip(label, onClick, this.modifier, enabled, duration, selected, count, composer, changed,
                flags);
        return Unit.INSTANCE;
    }
}
