package app.ui2;

public final class BooleanArgsLambda implements dk.e_2 {
    public final boolean primary;
    public final boolean secondary;
    public final dk.c_2 onSelect;
    public final int flags;

    public BooleanArgsLambda(boolean primary, boolean secondary, dk.c_2 onSelect, int flags) {
        this.primary = primary;
        this.secondary = secondary;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    /**
     * changedArg is unboxed but not used. ToggleRow gets flags with bit 0 set, so 4 becomes 5 and
     * 5 stays 5.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        AppSettings.ToggleRow(this.primary, this.secondary, this.onSelect, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return pj.b0_2.a;
    }
}
