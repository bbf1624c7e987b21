package app.ui2;

import java.util.List;

/**
 * This calls selector again with the stored arguments. changed is OR-ed with 1 before P, so bit 0
 * is always set, and defaults passes through unchanged.
 */
public final class SelectorRestart implements kotlin.jvm.functions.Function2 {
    public final SelectorState state;
    public final d2.r_2 modifier;
    public final boolean enabled;
    public final List options;
    public final k2.t config;
    public final boolean expanded;
    public final kotlin.jvm.functions.Function3 content;
    public final int changed;
    public final int defaults;

    public SelectorRestart(SelectorState state, d2.r_2 modifier, boolean enabled, List options, k2.t config,
            boolean expanded, kotlin.jvm.functions.Function3 content, int changed, int defaults) {
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.options = options;
        this.config = config;
        this.expanded = expanded;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        SelectorKt.selector(state, modifier, this.enabled, options, config, expanded, content, composer, updatedFlags,
                defaults);
        return kotlin.Unit.INSTANCE;
    }
}
