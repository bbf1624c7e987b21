package app.background;

/**
 * A gradient ready to draw: one position (0..1, never decreasing) for each color.
 */
public final class GradientSpec {
    public final float[] positions;
    public final int[] colors;

    public GradientSpec(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
