package app.view.effects;

import android.graphics.Bitmap;

/**
 * Cached shadow bitmap with its view dimensions.
 *
 * <p>Stores the shadow bitmap together with the view dimensions at the time
 * of generation for precise cache validation (exact match required).
 */
public final class ShadowBitmap {
    /** The cached shadow bitmap (ALPHA_8 format). */
    public final Bitmap bitmap;

    /** View width at the time the shadow bitmap was generated. */
    public final int width;

    /** View height at the time the shadow bitmap was generated. */
    public final int height;

    /**
     * Width and height must equal the view's current size exactly; any mismatch makes the painter
     * recycle this bitmap and generate another.
     */
    public ShadowBitmap(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
