/*
 * Wraps a call to ContextUtils.labeledInput so that it can be stored and invoked later as a
 * composable lambda. It captures the action, modifier, title, weight, input state and two flag
 * words, and on invoke passes them all through together with the composer.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import chat.ChatInputState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ComposableLambda4 implements Function2 {
    public final Function0 content;
    public final int flags;
    public final Modifier modifier;
    public final float weight;
    public final ChatInputState colors;
    public final String title;
    public final int changed;

    /**
     * The constructor arguments come in a different order from the field declarations: i becomes
     * flags and i2 becomes changed.
     */
    public ComposableLambda4(Function0 action, Modifier modifier2, String str, float f, ChatInputState chatOutlinedSurfaceDefaults, int i, int i2) {
        this.content = action;
        this.modifier = modifier2;
        this.title = str;
        this.weight = f;
        this.colors = chatOutlinedSurfaceDefaults;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        Composer composer2 = (Composer) composer;
        ((Integer) obj).getClass();
        // The low bit is ORed into flags before the update, so flags 6 becomes 7; changed is
        // passed through as is.
        ContextUtils.labeledInput(this.content, this.modifier, this.title, this.weight, this.colors, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
        return Unit.INSTANCE;
    }
}
