package app.view.effects;

import ai.impo.android.R;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Canvas-based corner clipping for child views.
 *
 * <p>On a software canvas, when a view clips to its outline and carries a
 * positive corner-radius tag, this clipper applies a rounded-rect clip path
 * to the draw canvas at the view's position.
 */
public abstract class RoundCornerClipper {

    /**
     * Persistent clip path reused across all calls to {@link #clipToRoundedCorners}
     * to avoid allocation pressure during draw.
     */
    public static final Path clipPath = new Path();

    /**
     * Persistent rect reused across all calls to avoid allocation.
     */
    public static final RectF clipRect = new RectF();

    /**
     * Save the canvas and clip it to the child's rounded-rect shape. Only clips
     * if the canvas is not hardware-accelerated, the child clips to its outline
     * and the child has a positive corner-radius tag.
     *
     * @param canvas  the canvas to clip
     * @param child   the child view whose rounded shape to clip to
     * @return the save count to restore after drawing, or {@code -1} if no clip was applied
     */
    public static int clipToRoundedCorners(Canvas canvas, View child) {
        // Nothing is clipped on hardware-accelerated canvases. Callers must restore only when the
        // result is not -1.
        if (canvas.isHardwareAccelerated() || !child.getClipToOutline()) return -1;

        Object tag = child.getTag(R.id.agenui_corner_radius);
        if (!(tag instanceof Integer)) return -1;

        int r = (Integer) tag;
        if (r <= 0) return -1;

        // Pass this count to restoreToCount after drawing the child.
        int saveCount = canvas.save();
        // Rect is in the parent's coordinates and includes translation but not scale or rotation.
        float left = child.getLeft() + child.getTranslationX();
        float top = child.getTop() + child.getTranslationY();
        float right = left + child.getWidth();
        float bottom = top + child.getHeight();

        clipRect.set(left, top, right, bottom);
        // The path and rect are shared statics, rebuilt on each call.
        clipPath.rewind();
        float fr = (float) r;
        clipPath.addRoundRect(clipRect, fr, fr, Path.Direction.CW);
        canvas.clipPath(clipPath);
        return saveCount;
    }
}
