/*
 * Stores the arguments of one MathUtils.showPanel call so it can be replayed as a function of a
 * Composer and an Integer. invoke forwards the stored session, modifier, strings, colors, shape
 * and size together with the given Composer.
 */
package app.voice;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.Modifier;
import app.panel.MathUtils;

public final class ShowPanelLambda implements Function2 {

    public final VoiceInputSession session;

    public final Modifier modifier;

    public final VoiceStrings strings;

    public final VoicePanelColors colors;

    public final Shape shape;
    public final float size;

    public ShowPanelLambda(VoiceInputSession voiceInputSession, Modifier modifier2, VoiceStrings strings, VoicePanelColors voicePanelColors, Shape shape, float size, int changed) {
        this.session = voiceInputSession;
        this.modifier = modifier2;
        this.strings = strings;
        this.colors = voicePanelColors;
        this.shape = shape;
        this.size = size;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // Flags always come from a fixed 9 passed through ComposeUtils.updateFlags. The Integer
        // argument must be non-null, or the cast or unboxing throws.
        MathUtils.showPanel(this.session, this.modifier, this.strings, this.colors, this.shape, this.size, composer, ComposeUtils.updateFlags(9));
        return Unit.INSTANCE;
    }
}
