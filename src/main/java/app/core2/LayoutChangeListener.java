/*
 * Dispatches a view's layout changes to one of three behaviours picked by kind. Each behaviour
 * casts the untyped target to the type it needs, so a kind paired with the wrong target fails with
 * a ClassCastException at the first layout change. The first two behaviours size things from the
 * new right-left and bottom-top.
 */
package app.core2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.messaging.MessagingStateHolder;
import app.model2.FamilyMapBounds;
import app.shimmer.ShimmerSweepView;
import app.ui2.MapBoundsController;
import kotlin.Pair;

/**
 * 布局监听器，合并了 3 个 View.OnLayoutChangeListener：
 *  kind=0：GradientDrawable 的 bounds 跟随 View 尺寸。target = GradientDrawable
 *  kind=1：让 ShimmerSweepView 子视图跟随父视图布局。target = MessagingStateHolder
 *  其余：每次布局变化 readyGate +1，并对 pendingBounds 重新 fitBounds。
 *          target = MutableState<MapBoundsController>
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            // Bounds start at the origin, so the drawable covers the view in its own coordinates;
            // for example, left 10 and right 110 give width 100.
            case 0 -> ((GradientDrawable) target).setBounds(0, 0, right - left, bottom - top);
            case 1 -> {
                MessagingStateHolder layout = (MessagingStateHolder) target;
                // The second member is cast to a shimmer view, so any other non-null type there
                // throws.
                View shimmer = (ShimmerSweepView) layout.second;
                if (shimmer != null) {
                    // The shimmer child fills the view whose layout changed, in that view's own coordinates.
                    shimmer.layout(0, 0, right - left, bottom - top);
                }
            }
            default -> {
                MutableState holder = (MutableState) target;
                MutableIntState readyGate = ((MapBoundsController) holder.getValue()).getReadyGate();
                // Bumped on each call, before any pending bounds are re-fitted.
                readyGate.setIntValue(readyGate.getIntValue() + 1);

                MapBoundsController ctrl = (MapBoundsController) holder.getValue();
                // A pending pair is re-applied with its bounds and its boolean flag; with no
                // pending pair, only the counter changes.
                Pair pending = ctrl.getPendingBounds();
                if (pending != null) {
                    ctrl.fitBounds((FamilyMapBounds) pending.getFirst(), (Boolean) pending.getSecond());
                }
            }
        }
    }
}
