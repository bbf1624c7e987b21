/*
 * Runs cleanup when a shimmer animation ends. It undoes what was attached to the target and the
 * overlay of its container.
 */
package app.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import layout.OverlayLayoutListener;

public final class ShimmerEndListener extends AnimatorListenerAdapter {

    public final OverlayLayoutListener layoutChangeListener;
    public final ShimmerGlowView glowView;
    public final ShimmerHighlightView highlightView;
    public final ViewGroup container;
    public final ImageView target;

    public ShimmerEndListener(ImageView imageView, OverlayLayoutListener listener, ViewGroup viewGroup, ShimmerGlowView glowView, ShimmerHighlightView highlightView) {
        this.target = imageView;
        this.layoutChangeListener = listener;
        this.container = viewGroup;
        this.glowView = glowView;
        this.highlightView = highlightView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The layout listener is detached first so that the overlay views are no longer
        // repositioned after they are removed.
        this.target.removeOnLayoutChangeListener(this.layoutChangeListener);
        this.container.getOverlay().remove(this.glowView);
        this.container.getOverlay().remove(this.highlightView);
        // Scale and alpha go back to 1 so the image ends at its normal size and is fully opaque.
        this.target.setScaleX(1.0f);
        this.target.setScaleY(1.0f);
        this.target.setAlpha(1.0f);
    }
}
