/*
 * Immutable holder that ties a gradient drawable to an index and to the layout listener that keeps
 * its bounds in step with a view.
 */
package app.core2;

import android.graphics.drawable.GradientDrawable;

/** GradientDrawable 与其布局监听器的绑定 */
public final class GradientBinding {
    public final GradientDrawable drawable;
    public final int index;
    public final LayoutChangeListener listener;

    public GradientBinding(GradientDrawable drawable, int index, LayoutChangeListener listener) {
        this.drawable = drawable;
        this.index = index;
        this.listener = listener;
    }
}
