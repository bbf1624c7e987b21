package app.view.effects;

/**
 * Immutable shadow configuration stored as a View tag.
 *
 * <p>All dimensional values are in pixels.
 */
public final class ShadowConfig {
    /** Shadow color (ARGB). */
    public final int color;

    /** Horizontal offset in pixels (positive = right). */
    public final int offsetX;

    /** Vertical offset in pixels (positive = down). */
    public final int offsetY;

    /** Blur radius in pixels; clamped to 128 when the shadow is painted. */
    public final int blurRadius;

    /** Corner radius in pixels for rounded shadow shape; 0 = shadow follows view bounds. */
    public final int cornerRadius;

    /**
     * Values are stored unchecked; a color whose alpha byte is 0 makes the painter skip generating
     * a shadow bitmap.
     */
    public ShadowConfig(int color, int offsetX, int offsetY, int blurRadius, int cornerRadius) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.blurRadius = blurRadius;
        this.cornerRadius = cornerRadius;
    }

    /**
     * setShadowConfig uses this field-by-field equality to skip re-tagging and clearing the cached
     * bitmap when nothing changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShadowConfig)) return false;
        ShadowConfig that = (ShadowConfig) o;
        return color == that.color
                && offsetX == that.offsetX
                && offsetY == that.offsetY
                && blurRadius == that.blurRadius
                && cornerRadius == that.cornerRadius;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal configs hash equally.
        int result = color;
        result = 31 * result + offsetX;
        result = 31 * result + offsetY;
        result = 31 * result + blurRadius;
        result = 31 * result + cornerRadius;
        return result;
    }
}
