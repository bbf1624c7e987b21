package app.ui2;

import app.compose.ComposeUtils;
import app.compose.Composer;
import app.functions.Action;
import app.functions.SuspendFunction2;
import app.lambdas.ChatInputState;
import app.lang.Unit;
import app.model2.FamilyMapBounds;
import app.modifier.Modifier2;

public final class HeaderContent2 implements SuspendFunction2 {

    public final FamilyMapBounds scope;
    public final Modifier2 state;
    public final float weight;
    public final Action onClick;
    public final String label;
    public final ChatInputState modifier;
    public final int changed;
    public final int flags;

    public HeaderContent2(final FamilyMapBounds scope, final Modifier2 state, final float weight, final Action onClick, final String label, final ChatInputState modifier, final int changed, final int flags) {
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
        final Modifier2 state = this.state;
        final float weight = this.weight;
        final Action onClick = this.onClick;
        final String label = this.label;
        final ChatInputState modifier = this.modifier;
        final int changed = ComposeUtils.updateChangedFlags(this.changed | 0x1);
        final int flags = this.flags;
        MapComposablesKt.MapTopBar(scope, state, weight, onClick, label, modifier, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
