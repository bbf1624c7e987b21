/*
 * Replays a MathUtils.timer call as a function of a Composer and an Integer, using the stored size
 * and color.
 */
package app.voice;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.panel.MathUtils;

public final class TimerLambda implements Function2 {

    public final float size;

    public final long color;

    public TimerLambda(float size, int changed, long color) {
        this.size = size;
        this.color = color;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // Flags always come from a fixed 1 passed through ComposeUtils.updateFlags, whatever the
        // arguments.
        MathUtils.timer(this.size, this.color, composer, ComposeUtils.updateFlags(1));
        return Unit.INSTANCE;
    }
}
