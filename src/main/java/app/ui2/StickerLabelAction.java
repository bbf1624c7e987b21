/*
 * Replays AppSettings.showLabel with the stored label, subtitle, three booleans and action
 * callback against a supplied Composer.
 */
package app.ui2;

public final class StickerLabelAction implements dk.e_2 {
    public final String label;
    public final String subtitle;
    public final boolean visible;
    public final boolean selected;
    public final boolean loading;
    public final dk.a_2 onAction;

    public StickerLabelAction(String label, String subtitle, boolean visible, boolean selected, boolean loading, dk.a_2 onAction, int unused) {
        this.label = label;
        this.subtitle = subtitle;
        this.visible = visible;
        this.selected = selected;
        this.loading = loading;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        int int60 = ((Integer) marker).intValue();
        // The changed-flag word is a fixed constant, so every replay uses the same flags whatever
        // Integer is passed as the second argument.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24631);
        AppSettings.showLabel(this.label, this.subtitle, this.visible, this.selected, this.loading, this.onAction, composer, t61);
        return pj.b0_2.a;
    }
}
