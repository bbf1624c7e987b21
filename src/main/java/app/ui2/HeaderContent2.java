/*
 * Compose restart lambda that re-invokes MapComposablesKt.MapTopBar with the stored map bounds,
 * modifier, weight, click callback, label and ChatInputState, using the composer passed to each
 * invocation.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.lambdas.ChatInputState;
import kotlin.Unit;
import app.model2.FamilyMapBounds;
import androidx.compose.ui.Modifier;

public final class HeaderContent2 implements Function2 {

    public final FamilyMapBounds scope;
    /**
     * Holds the Modifier, sent as MapTopBar's second argument.
     */
    public final Modifier state;
    public final float weight;
    public final Function0 onClick;
    public final String label;
    /**
     * Holds a ChatInputState, sent as MapTopBar's sixth argument.
     */
    public final ChatInputState modifier;
    public final int changed;
    public final int flags;

    public HeaderContent2(final FamilyMapBounds scope, final Modifier state, final float weight, final Function0 onClick, final String label, final ChatInputState modifier, final int changed, final int flags) {
        this.scope = scope;
        this.state = state;
        this.weight = weight;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        final FamilyMapBounds scope = this.scope;
        final Modifier state = this.state;
        final float weight = this.weight;
        final Function0 onClick = this.onClick;
        final String label = this.label;
        final ChatInputState modifier = this.modifier;
        // Bit 0 is set on the stored changed value before normalising, as for a forced restart,
        // while flags is passed as stored; e.g. a changed of 0x6 goes in as
        // updateChangedFlags(0x7).
        final int changed = ComposeUtils.updateChangedFlags(this.changed | 0x1);
        final int flags = this.flags;
        MapComposablesKt.MapTopBar(scope, state, weight, onClick, label, modifier, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
