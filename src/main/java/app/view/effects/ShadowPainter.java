package app.view.effects;

import ai.impo.android.R;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.amap.agenui.render.utils.AGenUILogger;

import java.util.Objects;

/**
 * Per-view shadow painting using pre-cached blur bitmaps.
 *
 * <p>A blur bitmap is cached per view and drawn as a bitmap blit, so no
 * blur has to be computed while the bitmap stays valid.
 *
 * <p>Shadow bitmaps are generated in software (BlurMaskFilter + Canvas) from
 * the view's size and shadow config. The bitmap is cached as a View tag and
 * reused until the view's dimensions change, the bitmap is recycled or the
 * shadow config changes.
 *
 * <p>Parent view clip overrides are set while no shadow bitmap is cached.
 */
public abstract class ShadowPainter {

    /**
     * Shared by every view; its color is overwritten before each shadow blit.
     */
    public static final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Reset and reconfigured twice per generation: first to fill the blurred shape, then in CLEAR
     * mode to cut out the view's own area.
     */
    public static final Paint clearPaint = new Paint();

    public static final RectF tmpRect = new RectF();

    public static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    // ---- Shadow performance limits ----

    /** Minimum shadow bitmap dimension in pixels. */
    private static final int MIN_SHADOW_DIMENSION = 1;

    // ---- Public API ----

    /**
     * Draw the shadow for {@code view} on {@code canvas}, generating and
     * caching the shadow bitmap first if no valid one exists. The bitmap is
     * drawn at the position derived from the view's current bounds,
     * translation, and shadow offset.
     *
     * <p>While no shadow bitmap is cached, the parent view gets
     * {@code clipChildren=false} and {@code clipToPadding=false} (unless it
     * hides overflow), which allows the shadow to overflow the view bounds.
     *
     * @param canvas the parent's draw canvas (hardware-accelerated or software)
     * @param view   the child view whose shadow to render
     */
    public static void drawShadow(Canvas canvas, View view) {
        // Without a config tag nothing is drawn and parent clipping is left untouched.
        ShadowConfig config = view.getTag(R.id.agenui_shadow_config) instanceof ShadowConfig ? (ShadowConfig) view.getTag(R.id.agenui_shadow_config) : null;
        if (config == null) return;

        int offsetX = config.offsetX;
        int offsetY = config.offsetY;
        int blurRadius = config.blurRadius;
        int shadowColor = config.color;

        // Lift parent clipping (clipChildren=false, clipToPadding=false)
        // while no shadow bitmap is cached.
        ShadowBitmap matcher = view.getTag(R.id.agenui_shadow_bitmap) instanceof ShadowBitmap ? (ShadowBitmap) view.getTag(R.id.agenui_shadow_bitmap) : null;
        // This runs on every draw while no bitmap tag is present, including draws where allocation
        // keeps failing.
        if (matcher == null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                // A parent tagged overflow-hidden keeps its clipping, so the shadow is cut at that
                // parent's bounds.
                if (!Boolean.TRUE.equals(parentGroup.getTag(R.id.agenui_overflow_hidden))) {
                    parentGroup.setClipChildren(false);
                    parentGroup.setClipToPadding(false);

                    // Also lift the grandparent's clipping, unless the parent is a
                    // surface root or the grandparent hides overflow.
                    if (!Boolean.TRUE.equals(parentGroup.getTag(R.id.agenui_surface_root))) {
                        ViewParent grandParent = parentGroup.getParent();
                        if (grandParent instanceof ViewGroup) {
                            ViewGroup grandParentGroup = (ViewGroup) grandParent;
                            if (!Boolean.TRUE.equals(grandParentGroup.getTag(R.id.agenui_overflow_hidden))) {
                                grandParentGroup.setClipChildren(false);
                                grandParentGroup.setClipToPadding(false);
                            }
                        }
                    }
                }
            }
        }

        // Validate bitmap cache by dimensions (precise match required).
        int currentWidth = view.getWidth();
        int currentHeight = view.getHeight();
        ShadowBitmap cached = null;
        // At zero width or height nothing is generated or drawn, and an existing bitmap tag is
        // left in place.
        if (currentWidth > 0 && currentHeight > 0) {
            ShadowBitmap cachedInner = view.getTag(R.id.agenui_shadow_bitmap) instanceof ShadowBitmap ? (ShadowBitmap) view.getTag(R.id.agenui_shadow_bitmap) : null;
            if (cachedInner != null && cachedInner.width == currentWidth
                    && cachedInner.height == currentHeight
                    && !cachedInner.bitmap.isRecycled()) {
                cached = cachedInner;
            } else {
                // Also reached when the bitmap was recycled elsewhere. The tag is removed, so the
                // next generation starts clean.
                clearShadowBitmap(view);
            }

            // The top byte of the ARGB color is alpha. A fully transparent shadow never allocates
            // a bitmap and is never drawn.
            if (cached == null && (shadowColor >>> 24) != 0) {
                int effectiveBlurRadius = Math.min(blurRadius, 128);
                // Padding on each side leaves room for blur plus offset. For blurRadius 20,
                // offsetX 4 and width 100, pad is 24 and bmpW is (48 + 100) * 0.5 = 74.
                int pad = effectiveBlurRadius + Math.abs(offsetX);
                int extraY = Math.min(blurRadius, 128) + Math.abs(offsetY);
                int blurExt = Math.min(blurRadius, 128);

                // The shadow bitmap is generated at half resolution.
                final float SHADOW_SCALE = 0.5f;
                // The int cast drops any half pixel from odd sums. Math.max keeps the bitmap at
                // least 1x1.
                int bmpW = Math.max(MIN_SHADOW_DIMENSION, (int) ((pad * 2 + currentWidth) * SHADOW_SCALE));
                int bmpH = Math.max(MIN_SHADOW_DIMENSION, (int) ((extraY * 2 + currentHeight) * SHADOW_SCALE));

                Bitmap shadowBitmap = null;
                try {
                    // On OOM nothing is cached, so generation is retried on the next draw.
                    shadowBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ALPHA_8);
                } catch (OutOfMemoryError oom) {
                    if (AGenUILogger.isLoggingEnabled()) {
                        AGenUILogger.w("ShadowPainter",
                                "OOM creating shadow bitmap " + bmpW + "x" + bmpH);
                    }
                }

                if (shadowBitmap != null) {
                    Canvas shadowCanvas = new Canvas(shadowBitmap);

                    // 1. Draw the shadow RECT/shape at the offset position.
                    //    Reuse clearPaint (will be reset before next use).
                    clearPaint.reset();
                    clearPaint.setAntiAlias(true);
                    clearPaint.setStyle(Paint.Style.FILL);

                    // Blur sigma: clamped blur radius * 0.5 * 0.735, at least 1.
                    if (blurExt > 0) {
                        float sharedBlurSigma = blurExt;
                        final float SHADOW_BLUR_SCALE = 0.735f;
                        // Sigma uses the half-scale radius. blurExt 20 gives 20 * 0.5 * 0.735 =
                        // 7.35; blurExt 1 gives 0.3675, raised to 1.
                        clearPaint.setMaskFilter(new BlurMaskFilter(
                                Math.max(1f, sharedBlurSigma * 0.5f * SHADOW_BLUR_SCALE),
                                BlurMaskFilter.Blur.NORMAL));
                    }

                    // The shape sits unshifted at (pad, extraY). The offset is applied later, when
                    // the bitmap is positioned at draw time.
                    RectF rect = new RectF(
                            pad * 0.5f,
                            extraY * 0.5f,
                            (pad + currentWidth) * 0.5f,
                            (extraY + currentHeight) * 0.5f
                    );
                    // Apply corner radius for rounded shadow shape (0.5 scale for bitmap).
                    int cr = config.cornerRadius;
                    // Halved to match the half-resolution bitmap.
                    float r = cr > 0 ? cr * 0.5f : 0;
                    if (r > 0) {
                        shadowCanvas.drawRoundRect(rect, r, r, clearPaint);
                    } else {
                        shadowCanvas.drawRect(rect, clearPaint);
                    }

                    // 2. Erase the INNER view rect from the shadow (CLEAR mode),
                    //    so the shadow only shows in the blur margin area, NOT on top
                    //    of the child view's own background.
                    clearPaint.reset();
                    clearPaint.setAntiAlias(true);
                    clearPaint.setStyle(Paint.Style.FILL);
                    clearPaint.setXfermode(clearXfermode);

                    // Shifted by minus the offset so that, after the +offset at draw time, this
                    // hole lands on the view's own bounds. With offsetX 4, it starts 4 px left of
                    // the shape.
                    RectF innerRect = new RectF(
                            (pad - offsetX) * 0.5f,
                            (extraY - offsetY) * 0.5f,
                            (pad - offsetX + currentWidth) * 0.5f,
                            (extraY - offsetY + currentHeight) * 0.5f
                    );
                    if (r > 0) {
                        shadowCanvas.drawRoundRect(innerRect, r, r, clearPaint);
                    } else {
                        shadowCanvas.drawRect(innerRect, clearPaint);
                    }

                    // Store in cache
                    view.setTag(R.id.agenui_shadow_bitmap, new ShadowBitmap(shadowBitmap, currentWidth, currentHeight));
                    // Wraps the same bitmap as the tag. Later draws read only the tag.
                    cached = new ShadowBitmap(shadowBitmap, currentWidth, currentHeight);
                }
            }
        }

        // Draw the cached bitmap, scaled back up to full size.
        if (cached != null) {
            // Must match the generation formula; otherwise the shadow drifts from the view.
            int effectiveBlurRadius = Math.min(blurRadius, 128);
            int pad = effectiveBlurRadius + Math.abs(offsetX);
            int extraY = Math.min(blurRadius, 128) + Math.abs(offsetY);

            // All coordinates in original (non-scaled) space.
            int destLeft = view.getLeft() + (int) view.getTranslationX() - pad + offsetX;
            int destTop = view.getTop() + (int) view.getTranslationY() - extraY + offsetY;
            // Doubling the half-size bitmap can be 1 px short: a 149-px span becomes bmpW 74,
            // which draws as 148.
            int destRight = destLeft + (int) (cached.bitmap.getWidth() / 0.5f);
            int destBottom = destTop + (int) (cached.bitmap.getHeight() / 0.5f);

            tmpRect.set(destLeft, destTop, destRight, destBottom);
            shadowPaint.setColor(shadowColor);
            // The ALPHA_8 bitmap supplies only coverage; the paint color supplies the shadow's
            // color.
            canvas.drawBitmap(cached.bitmap, null, tmpRect, shadowPaint);
        }
    }

    /**
     * Recycle and clear the cached shadow bitmap for a view.
     *
     * @param view the view whose cached shadow bitmap to clear
     */
    public static void clearShadowBitmap(View view) {
        // Callers must not keep using a bitmap taken from this tag after this call.
        ShadowBitmap cached = view.getTag(R.id.agenui_shadow_bitmap) instanceof ShadowBitmap ? (ShadowBitmap) view.getTag(R.id.agenui_shadow_bitmap) : null;
        if (cached != null) {
            Bitmap bitmap = cached.bitmap;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        view.setTag(R.id.agenui_shadow_bitmap, null);
    }

    /**
     * Store a new {@link ShadowConfig} as a View tag, invalidating the
     * cached shadow bitmap and triggering a redraw if changed.
     *
     * @param view    the target view
     * @param config  the new shadow configuration
     */
    public static void setShadowConfig(View view, ShadowConfig config) {
        ShadowConfig oldConfig = view.getTag(R.id.agenui_shadow_config) instanceof ShadowConfig ? (ShadowConfig) view.getTag(R.id.agenui_shadow_config) : null;
        // Objects.equals also handles a null old or new config. A null config makes drawShadow
        // return early.
        if (!Objects.equals(oldConfig, config)) {
            view.setTag(R.id.agenui_shadow_config, config);
            clearShadowBitmap(view);
            // Invalidate the parent so the shadow is redrawn with the new config.
            ViewParent parent = view.getParent();
            // The shadow is drawn on the parent's canvas beyond the view's bounds, so the parent
            // must redraw.
            if (parent instanceof View) {
                ((View) parent).invalidate();
            }
        }
    }
}
