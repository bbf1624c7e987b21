/*
 * Packages every argument of one MathUtils.panel call so the call can be replayed later as a
 * two-argument function of a Composer and an Integer. The constructor only stores values. invoke
 * casts its arguments, derives flags from the stored changed bits and passes everything to
 * MathUtils.panel in the same order, then returns Unit.
 */
package app.voice;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.Modifier;
import app.panel.MathUtils;

public final class PanelLambda implements Function2 {

    public final ViewState viewState;

    public final Function0 action;

    public final Function0 action2;

    public final Function0 action3;

    public final Modifier modifier;
    public final VoiceStrings strings;

    public final VoicePanelColors colors;

    public final Shape shape;

    public final float size;

    /**
     * Bits given at construction. invoke ORs in 1 before passing them through
     * ComposeUtils.updateFlags, so 4 becomes 5.
     */
    public final int changed;

    /**
     * Chooses the switch branch in invoke; every value, 0 or not, makes the same MathUtils.panel
     * call.
     */
    public final int id;

    public PanelLambda(ViewState viewState, Function0 action, Function0 action2, Function0 action3, Modifier modifier2, VoiceStrings voiceStrings, VoicePanelColors voicePanelColors, Shape shape, float size, int changed, int id) {
        this.id = id;
        this.viewState = viewState;
        this.action = action;
        this.action2 = action2;
        this.action3 = action3;
        this.modifier = modifier2;
        this.strings = voiceStrings;
        this.colors = voicePanelColors;
        this.shape = shape;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.id) {
            case 0:
                // The second argument must be a non-null Integer, otherwise the cast or unboxing
                // throws before panel runs.
                Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                int flags = ComposeUtils.updateFlags(this.changed | 1);
                MathUtils.panel(this.viewState, this.action, this.action2, this.action3, this.modifier, this.strings, this.colors, this.shape, this.size, composer, flags);
                break;
            default:
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).intValue();
                int flags2 = ComposeUtils.updateFlags(this.changed | 1);
                MathUtils.panel(this.viewState, this.action, this.action2, this.action3, this.modifier, this.strings, this.colors, this.shape, this.size, composer2, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
