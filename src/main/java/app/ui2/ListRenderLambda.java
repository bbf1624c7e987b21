/*
 * Holds the arguments for ContextUtils.renderList and repeats that call with the Composer it is
 * given. The incoming changed value is cast but not used.
 */
package app.ui2;

import java.util.List;

public final class ListRenderLambda implements dk.e_2 {
    public final List items;

    public final float strokeWidth;

    public final d2.r_2 modifier;

    public final int index;

    public final float radius;

    public final int flags;

    public final int count;

    public ListRenderLambda(List items, float strokeWidth, d2.r_2 modifier, int index, float radius, int flags, int count) {
        this.items = items;
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.index = index;
        this.radius = radius;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changed).getClass();
        // The stored flags, with the low bit set, go through updateChangedFlags and replace the
        // changed word; count is passed unchanged as the last argument.
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ContextUtils.renderList(this.items, this.strokeWidth, this.modifier, this.index, this.radius, composer2, updatedFlags, this.count);
        return pj.b0_2.a;
    }
}
