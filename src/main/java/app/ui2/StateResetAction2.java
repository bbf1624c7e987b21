package app.ui2;

/**
 * A no-argument action that writes one fixed value into a single mutable state. The variant
 * chooses the value.
 */
public final class StateResetAction2 implements dk.a_2 {
    public final int variant;
    public final p1.t0_2 state;

    /**
     * The state is not null-checked. Every variant dereferences it only when invoked.
     */
    public StateResetAction2(int i, p1.t0_2 mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override // dk.a_2
    public final Object invoke() {
        // Variants 0-3, 6, 10-12, 25, 27 and any unlisted value write null. Others write
        // Boolean.TRUE or Boolean.FALSE. Variant 17 goes through HomeScreens.setVisible(false).
        // Variants 18 and 19 use setExpanded(false), and 21, 26 and 28 use setExpanded(true). Pair
        // each variant with a state whose type accepts what it writes: null-writing variants need
        // a nullable state.
        switch (this.variant) {
            case 0:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 1:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 2:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 3:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return pj.b0_2.a;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 6:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return pj.b0_2.a;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return pj.b0_2.a;
            case 10:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 11:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 12:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 14:
                this.state.setValue(Boolean.FALSE);
                return pj.b0_2.a;
            case 15:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return pj.b0_2.a;
            case 17:
                HomeScreens.setVisible(this.state, false);
                return pj.b0_2.a;
            case 18:
                HomeScreens.setExpanded(this.state, false);
                return pj.b0_2.a;
            case 19:
                HomeScreens.setExpanded(this.state, false);
                return pj.b0_2.a;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 21:
                HomeScreens.setExpanded(this.state, true);
                return pj.b0_2.a;
            case 22:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 23:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 24:
                this.state.setValue(Boolean.TRUE);
                return pj.b0_2.a;
            case 25:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 26:
                HomeScreens.setExpanded(this.state, true);
                return pj.b0_2.a;
            case 27:
                this.state.setValue(null);
                return pj.b0_2.a;
            case 28:
                HomeScreens.setExpanded(this.state, true);
                return pj.b0_2.a;
            default:
                this.state.setValue(null);
                return pj.b0_2.a;
        }
    }
}
