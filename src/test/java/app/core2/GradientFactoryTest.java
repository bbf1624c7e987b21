/*
 * Checks how GradientFactory.createGradient turns colour stops into a GradientSpec of parallel
 * colour and position arrays. Hint and null entries do not count as stops, and missing positions
 * are filled in. Angle units are normalised when the flag is true, and positions are clamped to
 * 0..1 and kept non-decreasing.
 */
package app.core2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import app.background.GradientSpec;
import com.amap.agenui.ColorValue;
import org.junit.Test;

public class GradientFactoryTest {

    /**
     * Builds a stop. A null position leaves hasPosition false so the factory must fill it in;
     * otherwise position and unit are set together.
     */
    private static ColorValue.ColorStop stop(int color, Float position, int unit) {
        ColorValue.ColorStop s = new ColorValue.ColorStop();
        s.color = color;
        if (position != null) {
            s.hasPosition = true;
            s.position = position;
            s.unit = unit;
        }
        return s;
    }

    @Test
    public void fewerThanTwoRealStopsGiveNoGradient() {
        ColorValue.ColorStop hint = stop(2, 0.5f, 0);
        hint.isHint = true;
        // Only one real stop remains once the hint and the null entry are skipped, and the empty
        // array has none, so both give null.
        assertNull(GradientFactory.createGradient(new ColorValue.ColorStop[]{stop(1, null, 0), hint, null}, true));
        assertNull(GradientFactory.createGradient(new ColorValue.ColorStop[0], true));
    }

    @Test
    public void stopsWithoutPositionsSpreadEvenly() {
        GradientSpec spec = GradientFactory.createGradient(
                new ColorValue.ColorStop[]{stop(1, null, 0), stop(2, null, 0), stop(3, null, 0)}, true);
        // Three unpositioned stops spread over 0..1 in steps of one half, with colours kept in
        // input order.
        assertArrayEquals(new float[]{0f, 0.5f, 1f}, spec.positions, 1e-6f);
        assertArrayEquals(new int[]{1, 2, 3}, spec.colors);
    }

    @Test
    public void missingMiddlePositionsAreInterpolatedBetweenAnchors() {
        GradientSpec spec = GradientFactory.createGradient(new ColorValue.ColorStop[]{
                stop(1, 0f, 0), stop(2, null, 0), stop(3, null, 0), stop(4, 0.9f, 0)}, true);
        // The two unpositioned stops between the anchors 0 and 0.9 split that span into thirds,
        // giving 0.3 and 0.6.
        assertArrayEquals(new float[]{0f, 0.3f, 0.6f, 0.9f}, spec.positions, 1e-6f);
    }

    @Test
    public void angleUnitsAreNormalizedClampedAndKeptMonotonic() {
        // 180deg -> 0.5, 450grad -> 1.125 clamped to 1, then a 0.25 turn may not go back below 1.
        GradientSpec spec = GradientFactory.createGradient(new ColorValue.ColorStop[]{
                stop(1, 180f, ColorValue.ColorStop.UNIT_DEG),
                stop(2, 450f, ColorValue.ColorStop.UNIT_GRAD),
                stop(3, 0.25f, ColorValue.ColorStop.UNIT_TURN)}, true);
        assertArrayEquals(new float[]{0.5f, 1f, 1f}, spec.positions, 1e-6f);
    }

    @Test
    public void withoutNormalizingDegreesClampToOne() {
        GradientSpec spec = GradientFactory.createGradient(new ColorValue.ColorStop[]{
                stop(1, 0f, ColorValue.ColorStop.UNIT_DEG),
                stop(2, 90f, ColorValue.ColorStop.UNIT_DEG)}, false);
        // With normalising off, the 90 deg stop ends up clamped to 1 instead of becoming a quarter
        // turn.
        assertArrayEquals(new float[]{0f, 1f}, spec.positions, 1e-6f);
    }
}
