/*
 * Wraps one MutableState and a variant number into a no-argument callback that writes a fixed
 * value into that state each time it is invoked. The variant picks null, Boolean.TRUE or
 * Boolean.FALSE, or a call to HomeScreens.setVisible or HomeScreens.setExpanded with a fixed flag.
 * Repeated calls write the same value again. The caller must pair the variant with a state whose
 * type accepts that value, since nothing here checks it.
 */
package app.ui2;

public final class StateResetAction2 implements kotlin.jvm.functions.Function0 {
    /**
     * Chosen once in the constructor. Values outside 0 to 28 land in the default case, which
     * writes null.
     */
    public final int variant;
    /**
     * The only object invoke writes to. The reference is held, not copied, so a write is seen by
     * everything reading this same state.
     */
    public final androidx.compose.runtime.MutableState state;

    public StateResetAction2(int i, androidx.compose.runtime.MutableState mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Null is written by variants 0, 1, 2, 3, 6, 10, 11, 12, 25 and 27, and by the
                // default case.
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 4:
                // Boolean.FALSE is written by variants 4, 8, 9, 14 and 16, and Boolean.TRUE by 5,
                // 7, 13, 15, 20, 22, 23 and 24.
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 11:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 12:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 14:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 17:
                // Variant 17 is the only one that goes through setVisible. Variants 18 and 19 pass
                // false to setExpanded, while 21, 26 and 28 pass true, and HomeScreens decides how
                // that flag is stored.
                HomeScreens.setVisible(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 18:
                HomeScreens.setExpanded(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 19:
                HomeScreens.setExpanded(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 21:
                HomeScreens.setExpanded(this.state, true);
                return kotlin.Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 23:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 25:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 26:
                HomeScreens.setExpanded(this.state, true);
                return kotlin.Unit.INSTANCE;
            case 27:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 28:
                HomeScreens.setExpanded(this.state, true);
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
