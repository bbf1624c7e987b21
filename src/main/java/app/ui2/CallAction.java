/*
 * Stores the arguments for AgentUiKt.AgentAvatar and makes that call when invoked with a Composer,
 * then returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CallAction implements Function2 {
    public final int value;
    public final int style;
    public final String label;
    public final int changed;
    public final int defaultFlags;

    /**
     * The order here differs from the callee's order: the third and fourth ints are the changed
     * and default flags, and the String comes last.
     */
    public CallAction(int i, int i2, int i3, int i4, String str) {
        this.value = i;
        this.style = i2;
        this.label = str;
        this.changed = i3;
        this.defaultFlags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only null-checked through getClass and is otherwise unused.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        AgentUiKt.AgentAvatar(this.value, this.style, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
