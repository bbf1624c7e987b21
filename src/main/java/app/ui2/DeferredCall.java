/*
 * Holds the arguments of a preview composable and replays that call when invoked with a composer
 * and an Integer of changed flags. version, set once in the constructor, chooses between
 * PreviewLabel and PreviewBox, and speaker is cast to the type that branch needs.
 */
package app.ui2;

public final class DeferredCall implements kotlin.jvm.functions.Function2 {
    public final int message;
    public final float onSelect;
    public final int padding;
    public final Object speaker;
    public final int version;

    /**
     * version picks the branch in invoke. A version of 0 expects obj to be a String, and any other
     * value expects a androidx.compose.ui.Modifier. A mismatch throws ClassCastException at the cast.
     */
    public DeferredCall(Object obj, float f, int i, int i2, int i3) {
        this.version = i3;
        this.speaker = obj;
        this.onSelect = f;
        this.padding = i;
        this.message = i2;
    }

    @Override
    public Object invoke(Object composer, Object force) {
        // version is final, so every invocation of one instance takes the same branch.
        switch (this.version) {
            case 0:
                ((Integer) force).intValue();
                // padding | 1 sets the lowest changed bit before updateChangedFlags, so the
                // replayed call counts as forced and is not skipped. The incoming force Integer is
                // only unboxed, and message is passed on unchanged.
                ImagePreviewKt.PreviewLabel(
                        (String) this.speaker,
                        this.onSelect,
                        (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.padding | 1),
                        this.message);
                return kotlin.Unit.INSTANCE;

            // Every version other than 0 lands here, including negative values, so speaker must
            // then hold a Modifier.
            default:
                ((Integer) force).intValue();
                ImagePreviewKt.PreviewBox(
                        (androidx.compose.ui.Modifier) this.speaker,
                        this.onSelect,
                        (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.padding | 1),
                        this.message);
                return kotlin.Unit.INSTANCE;
        }
    }
}
