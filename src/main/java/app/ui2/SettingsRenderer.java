/*
 * Calls ContextUtils.SettingsPanel with the six stored arguments, the composer passed to invoke,
 * and fixed flags of 1 run through updateChangedFlags.
 */
package app.ui2;

public final class SettingsRenderer implements dk.e_2 {
    public final app.model2.SettingsEntry entry;
    public final boolean enabled;
    public final ToggleOption option;
    public final boolean checked;
    public final dk.c_2 onChange;
    public final dk.a_2 onDismiss;

    public SettingsRenderer(app.model2.SettingsEntry entry, boolean enabled, ToggleOption option, boolean checked, dk.c_2 onChange, dk.a_2 onDismiss, int changed) {
        this.entry = entry;
        this.enabled = enabled;
        this.option = option;
        this.checked = checked;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ContextUtils.SettingsPanel(entry, enabled, option, checked, onChange, onDismiss, composer, changedFlags);
        return pj.b0_2.a;
    }
}
