/*
 * Moves an AnimatedView on each animation frame. The animator's Float value and the stored start
 * and end coordinates go through StringUtils.lerp into the owner's currentX and currentY, and the
 * owner is then invalidated so it redraws.
 */
package app.render;

import android.animation.ValueAnimator;

import app.model2.StringUtils;

/**
 * Animation update listener that interpolates the start/end X and Y
 * coordinates each frame.
 */
public final class AnimationBoundsListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedView owner;
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;

    public AnimationBoundsListener(AnimatedView owner,
                            float startX, float endX,
                            float startY, float endY) {
        this.owner = owner;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Float values, such as one built with
        // ofFloat.
        float progress = (Float) animation.getAnimatedValue();

        owner.currentX = StringUtils.lerp(endX, startX, progress, startX);
        owner.currentY = StringUtils.lerp(endY, startY, progress, startY);

        owner.invalidate();
    }
}
