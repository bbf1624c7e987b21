/*
 * Keeps all arguments of one ChatFormatter.renderButton call and replays them when invoked. The
 * arguments include the weight, modifier, visibility, description, icon name and click handler.
 * The stored changed mask is passed on with bit 0 forced, and the default mask is passed
 * unchanged.
 */
package app.ui2;

// Recomposition entry that calls ChatFormatter.renderButton again with the
// captured arguments.
public final class VoiceInputCallback implements kotlin.jvm.functions.Function2 {

    public final String label;

    public final String value;

    public final float weight;

    public final androidx.compose.ui.Modifier modifier;

    public final boolean enabled;

    public final boolean visible;

    public final String description;

    public final String iconName;

    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * Mask from the original call; invoke sets bit 0 on it before reuse.
     */
    public final int changedFlags;

    /**
     * Passed through as is, so the same defaulted parameters apply on every replay.
     */
    public final int defaultFlags;

    public VoiceInputCallback(String label, String value, float weight,
                              androidx.compose.ui.Modifier modifier, boolean enabled,
                              boolean visible, String description,
                              String iconName, kotlin.jvm.functions.Function0 onClick,
                              int changedFlags, int defaultFlags) {
        this.label = label;
        this.value = value;
        this.weight = weight;
        this.modifier = modifier;
        this.enabled = enabled;
        this.visible = visible;
        this.description = description;
        this.iconName = iconName;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is unboxed and then discarded, and the mask comes from
        // changedFlags instead; for example, 4 becomes updateChangedFlags(5).
        int updatedFlags =
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChatFormatter.renderButton(
                this.label, this.value, this.weight, this.modifier,
                this.enabled, this.visible, this.description, this.iconName,
                this.onClick, compartment, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
