/*
 * Compose restart lambda that re-invokes HomeScreens.HoldResource with the stored view model,
 * title, subtitle and enabled flag, using the composer supplied on each invocation.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.core.MainViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ItemContent2 implements Function2 {

    public final MainViewModel scope;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int changed;
    public final int flags;

    public ItemContent2(final MainViewModel scope, final String title, final String subtitle, final boolean enabled, final int changed, final int flags) {
        this.scope = scope;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        final MainViewModel scope = this.scope;
        final String title = this.title;
        final String subtitle = this.subtitle;
        final boolean enabled = this.enabled;
        // Only changed gets bit 0 and normalisation, and flags goes through untouched; e.g. a
        // stored changed of 0 is sent as updateChangedFlags(1).
        final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final int flags = this.flags;
        HomeScreens.HoldResource(scope, title, subtitle, enabled, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
