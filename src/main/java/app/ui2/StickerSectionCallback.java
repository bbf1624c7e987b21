/*
 * Stores one NavEcho call's row scope, selection and enabled flags, click handler and changed
 * mask. invoke calls HomeScreens.NavEcho again with them and ignores the changed value it
 * receives.
 */
package app.ui2;

// Recomposition entry that calls HomeScreens.navEcho again with the captured
// arguments.
public final class StickerSectionCallback implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.foundation.layout.RowScope state;

    public final boolean selected;

    public final boolean enabled;

    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * Mask from the original call; invoke always adds bit 0 before passing it on.
     */
    public final int changedFlags;

    public StickerSectionCallback(androidx.compose.foundation.layout.RowScope state, boolean selected,
                                  boolean enabled,
                                  kotlin.jvm.functions.Function0 onClick, int changedFlags) {
        this.state = state;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();

        // Setting bit 0 forces the call to run; a stored mask of 6 becomes updateChangedFlags(7),
        // while 7 stays updateChangedFlags(7).
        int updatedFlags =
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HomeScreens.NavEcho(
                this.state, this.selected, this.enabled, this.onClick,
                compartment, updatedFlags);

        return kotlin.Unit.INSTANCE;
    }
}
