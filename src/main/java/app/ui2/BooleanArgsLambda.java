/*
 * Holds the arguments for one call to LocationSwitch.INSTANCE.show and repeats that call each time
 * it is invoked with a composer and a changed value, returning kotlin.Unit.INSTANCE.
 */
package app.ui2;

public final class BooleanArgsLambda implements kotlin.jvm.functions.Function2 {
    public final boolean primary;
    public final boolean secondary;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final int flags;

    public BooleanArgsLambda(boolean primary, boolean secondary, kotlin.jvm.functions.Function1 onSelect, int flags) {
        this.primary = primary;
        this.secondary = secondary;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // changedArg is only unboxed, so a null or non-Integer value throws; the changed value
        // passed on is the stored flags with bit 1 set, e.g. 4 becomes 5, run through
        // updateChangedFlags.
        LocationSwitch.INSTANCE.show(this.primary, this.secondary, this.onSelect, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
