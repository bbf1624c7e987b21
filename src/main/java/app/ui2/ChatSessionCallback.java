/*
 * Holds every argument of one FormComponents.renderTextField call, so the composable can be
 * entered again on recomposition with the same values. invoke ignores the incoming changed mask.
 * It forwards the stored changedFlags with the force bit added, plus the stored defaultFlags.
 */
package app.ui2;

// Recomposition entry that calls FormComponents.renderTextField again with the
// captured arguments.
public final class ChatSessionCallback implements kotlin.jvm.functions.Function2 {

    public final String title;

    public final kotlin.jvm.functions.Function1 onSelect;

    public final String subtitle;

    public final d2.r_2 modifier;

    public final String hint;

    public final boolean enabled;

    public final boolean readOnly;

    public final y0.q0_2 textStyle;

    public final t3.e0_2 keyboardOptions;

    public final kotlin.jvm.functions.Function2 onAction;

    /**
     * Changed-bit mask from the original call; invoke sets bit 0 on it before reuse.
     */
    public final int changedFlags;

    /**
     * Passed through untouched, so the same defaulted parameters stay in effect on every re-entry.
     */
    public final int defaultFlags;

    public ChatSessionCallback(String title, kotlin.jvm.functions.Function1 onSelect,
                               String subtitle, d2.r_2 modifier,
                               String hint, boolean enabled,
                               boolean readOnly, y0.q0_2 textStyle,
                               t3.e0_2 keyboardOptions,
                               kotlin.jvm.functions.Function2 onAction, int changedFlags,
                               int defaultFlags) {
        this.title = title;
        this.onSelect = onSelect;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.hint = hint;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();
        // ORing in 1 sets the force bit so the call does not skip; a stored mask of 6, for
        // example, reaches renderTextField as updateChangedFlags(7).
        int updatedFlags =
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        FormComponents.renderTextField(
                this.title, this.onSelect, this.subtitle, this.modifier,
                this.hint, this.enabled, this.readOnly, this.textStyle,
                this.keyboardOptions, this.onAction,
                compartment, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
