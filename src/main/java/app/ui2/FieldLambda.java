/*
 * Re-runs FamilyMapKt.FamilySidebar with nine captured values when invoked with a Composer and a
 * changed-flags Integer. The stored flags, with the low bit set, become the changed argument.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.model2.Metric;
import androidx.compose.ui.Modifier;

public final class FieldLambda implements Function2 {
    public final List items;
    public final String label;
    public final boolean enabled;
    public final Function0 onChange;
    public final Function0 onFocus;
    public final Function0 onDone;
    public final Metric keyboard;
    public final boolean singleLine;
    public final Modifier modifier;
    /**
     * Changed flags for the sidebar call. The low bit is set before conversion, so flags 4 goes in
     * as 5.
     */
    public final int flags;

    public FieldLambda(List items, String label, boolean enabled, Function0 onChange, Function0 onFocus,
            Function0 onDone, Metric keyboard, boolean singleLine, Modifier modifier, int flags) {
        this.items = items;
        this.label = label;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onFocus = onFocus;
        this.onDone = onDone;
        this.keyboard = keyboard;
        this.singleLine = singleLine;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The Integer is only checked for null by the getClass call that follows; its value is
        // never used.
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = ComposeUtils.updateChangedFlags(flags | 1);
        FamilyMapKt.FamilySidebar(items, label, this.enabled, onChange, onFocus, onDone, keyboard, singleLine,
                modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
