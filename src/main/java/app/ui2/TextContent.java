/*
 * Compose restart lambda that re-invokes ContextUtils.styledText with the stored text, modifier
 * and style value, using the composer passed on each call.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class TextContent implements Function2 {

    public final String text;
    public final Modifier state;
    public final int style;
    public final int changed;
    public final int flags;

    public TextContent(final String text, final Modifier state, final int style, final int changed, final int flags) {
        this.text = text;
        this.state = state;
        this.style = style;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        final String text = this.text;
        final Modifier state = this.state;
        final int style = this.style;
        // Only changed gets bit 0 and normalisation, and flags is passed as stored; e.g. a stored
        // changed of 0x2 is sent as updateChangedFlags(0x3).
        final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final int flags = this.flags;
        ContextUtils.styledText(text, state, style, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
