/*
 * Replays ChatScreenKt.DownloadSection with the captured message, label content, weight and click
 * action, so the call can run again with only a Composer.
 */
package app.ui2;

import app.model2.OutgoingMessage;

public final class IconRowLambda implements dk.e_2 {
    public final OutgoingMessage icon;
    public final dk.e_2 label;
    public final dk.a_2 onClick;
    public final int changed;
    public final float weight;
    public final int defaults;

    public IconRowLambda(OutgoingMessage outgoingMessage, dk.e_2 function2, float f, dk.a_2 action, int i, int i2) {
        this.icon = outgoingMessage;
        this.label = function2;
        this.weight = f;
        this.onClick = action;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The stored mask gets bit 0 ORed in before updateChangedFlags, and defaults is passed
        // unchanged as the final argument.
        ChatScreenKt.DownloadSection(this.icon, this.label, this.weight, this.onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return pj.b0_2.a;
    }
}
