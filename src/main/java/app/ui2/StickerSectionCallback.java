package app.ui2;

// Recomposition entry that calls HomeScreens.navEcho again with the captured
// arguments.
public final class StickerSectionCallback implements dk.e_2 {

    public final p0.c2_2 state;

    public final boolean selected;

    public final boolean enabled;

    public final dk.a_2 onClick;

    public final int changedFlags;

    public StickerSectionCallback(p0.c2_2 state, boolean selected,
                                  boolean enabled,
                                  dk.a_2 onClick, int changedFlags) {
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

        // Bit 0 is set on the captured flags before p1.q_2.P, so 8 becomes 9.
        int updatedFlags =
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // selected and enabled are both booleans, so swapping them here would still compile.
        HomeScreens.navEcho(
                this.state, this.selected, this.enabled, this.onClick,
                compartment, updatedFlags);

        return pj.b0_2.a;
    }
}
