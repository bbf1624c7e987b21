/*
 * Captures the arguments of NoteScreens.renderIndexBadge so the badge can be rendered again with a
 * fresh Composer. invoke forwards index, size, modifier and mask as they were stored.
 */
package app.ui2;

/**
 * Renders indexed icon image
 */
public final class IconLambda implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final float size;
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;
    public final int mask;

    public IconLambda(int i, float f, androidx.compose.ui.Modifier mod, int i2, int i3) {
        this.index = i;
        this.size = f;
        this.modifier = mod;
        this.changed = i2;
        this.mask = i3;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) changed).intValue();
        // The stored changed value is ORed with 1 before updateChangedFlags, and the changed
        // argument passed to invoke is ignored.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NoteScreens.renderIndexBadge(index, size, modifier, composer, flags, mask);
        return kotlin.Unit.INSTANCE;
    }
}
