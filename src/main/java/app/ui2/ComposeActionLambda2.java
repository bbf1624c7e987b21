/*
 * Holds one composable call's arguments so the composer can run it later as a two-argument
 * function; invoke picks the target from kind and always returns Unit.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

// Forwards a title and modifier to one of two label composables, chosen by kind.

public final class ComposeActionLambda2 implements Function2 {
    /**
     * Only 0 selects renderSectionLabel; every other value, negative ones included, falls through
     * to renderLabel.
     */
    public final int kind;
    public final String title;
    public final Modifier modifier;
    public final int changed;

    public ComposeActionLambda2(int changed, int kind, Modifier modifier, String title) {
        this.kind = kind;
        this.title = title;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object it) {
        Composer composer1 = (Composer) composer;
        switch (kind) {
            case 0: {
                // The captured changed mask gets its lowest bit set before updateChangedFlags, and
                // both branches do this the same way, so only the callee differs.
                int flags = ComposeUtils.updateChangedFlags(changed | 1);
                ContextUtils.renderSectionLabel(this.title, this.modifier, composer1, flags);
                break;
            }
            default: {
                int flags = ComposeUtils.updateChangedFlags(changed | 1);
                LabelScreens.renderLabel(this.title, this.modifier, composer1, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
