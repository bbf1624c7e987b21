/*
 * Acts as a composable lambda that draws one AudioPlayerUi control for the captured
 * PlayerController. Kind 0 draws the play/pause button, and any other kind draws the progress
 * scrubber.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RenderLambda implements Function2 {
    public final int kind;

    public RenderLambda(PlayerController content, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }
    public final PlayerController content;
    public final int changed;

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags passed on come from the captured changed value with its lowest bit set, not
        // from p2.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PlayerController content = this.content;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                AudioPlayerUi.INSTANCE.PlayPauseButton(content, composer, changedFlags);
                return unit;
            default:
                AudioPlayerUi.INSTANCE.ProgressScrubber(content, composer, changedFlags);
                return unit;
        }
    }
}
