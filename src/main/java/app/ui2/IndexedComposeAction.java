/*
 * Replays one of eight composables that share the argument shape flags, defaults, modifier, text,
 * composer. variant picks the callee: 0 to 4 go to ContextUtils.renderItem0 through renderItem4, 5
 * and 6 go to FormComponents, and any other value goes to AgentUiKt.SectionLabel. Every branch
 * sends the saved changed flags with bit 0 set through updateChangedFlags and passes defaults
 * unchanged. The four-argument constructor always yields variant 2, and the five-argument one
 * takes the variant.
 */
package app.ui2;

public final class IndexedComposeAction implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final androidx.compose.ui.Modifier modifier;
    public final String text;
    /**
     * Flags from the original call; invoke unboxes its own argument but never uses it in their
     * place.
     */
    public final int changed;
    /**
     * Handed as is to every callee.
     */
    public final int defaults;

    /**
     * Here changed and defaults come before modifier and text, the reverse of the other
     * constructor's order.
     */
    public IndexedComposeAction(int changed, int defaults, androidx.compose.ui.Modifier modifier, String text) {
        this.variant = 2;
        this.modifier = modifier;
        this.text = text;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem0(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem1(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem2(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem3(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem4(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                // Variants 5 and 6 differ from 0 to 4 only in the class called; the arguments keep
                // the same order.
                FormComponents.renderItem5(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                FormComponents.renderItem6(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
            // Covers 7 and every other unlisted value, including negatives.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                AgentUiKt.SectionLabel(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * The variant is not range-checked, so values outside 0 to 6 fall through to SectionLabel.
     */
    public IndexedComposeAction(String text, androidx.compose.ui.Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
