package app.ui2;

/**
 * The constructor decides the body. The three-argument one sets variant 0, which calls
 * actionButton again with flags from P(1). The two-argument one sets variant 1, which draws a
 * Toggle button that is enabled only when disabled is false.
 */
public final class ActionButtonLambda implements dk.e_2 {
    public final int variant;
    public final dk.a_2 onClick;
    public final boolean disabled;

    public ActionButtonLambda(dk.a_2 onClick, boolean disabled) {
        variant = 1;
        this.onClick = onClick;
        this.disabled = disabled;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        switch (variant) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ActionButtonsKt.actionButton(this.disabled, onClick, composer, updatedFlags);
                    return pj.b0_2.a;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int changedFlags = (Integer) object1;
                    if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                        boolean enabled = !this.disabled;
                        x1.d_2 content = ChatInputState.Toggle;
                        l1.x3.l(onClick, null, enabled, null, null, null, content, composer, 805306368, 506);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
        }
    }

    /**
     * unusedFlags is dropped. invoke always recomputes the flags with P(1).
     */
    public ActionButtonLambda(boolean disabled, dk.a_2 onClick, int unusedFlags) {
        variant = 0;
        this.disabled = disabled;
        this.onClick = onClick;
    }
}
