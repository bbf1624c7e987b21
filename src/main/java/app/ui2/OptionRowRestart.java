package app.ui2;

import app.model2.Option;

/**
 * This calls optionRow again with the stored arguments. changed is OR-ed with 1 before P, defaults
 * passes through unchanged, and object1 is ignored.
 */
public final class OptionRowRestart implements dk.e_2 {
    public final Option option;
    public final boolean checked;
    public final boolean enabled;
    public final boolean highlighted;
    public final String label;
    public final boolean compact;
    public final dk.a_2 onClick;
    public final int changed;
    public final int defaults;

    public OptionRowRestart(Option option, boolean checked, boolean enabled, boolean highlighted, String label,
            boolean compact, dk.a_2 onClick, int changed, int defaults) {
        this.option = option;
        this.checked = checked;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.label = label;
        this.compact = compact;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ScreenComponentsKt.optionRow(option, checked, this.enabled, highlighted, label, compact, onClick, composer,
                updatedFlags, defaults);
        return pj.b0_2.a;
    }
}
