/*
 * Checks under Robolectric at xhdpi how TextStyle.parse turns a map of CSS-like style keys into
 * typeface, weight, size, line height, clamp and color fields. It also checks how
 * TextStyle.toTruncateAt picks an ellipsis position from a line count and a mode keyword, and how
 * StyleUtil converts renderer units, dp and color strings. Each test builds its own map, so no
 * state passes between tests. The shared Context only supplies the display density that the pixel
 * conversions use.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier fixes the density that every pixel assertion here assumes; under another
 * qualifier the line height and toPixels expectations change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi", application = android.app.Application.class)
public class TextStyleTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void parsesSizesWeightsAndFamilies() {
        Map<String, Object> style = new HashMap<>();
        // The first family names no installed font, so the expected typeface comes from the
        // generic family after the comma.
        style.put("font-family", "'NoSuchFont', monospace");
        style.put("font-weight", "600");
        style.put("font-size", "28px");
        style.put("line-height", "40px");
        // A clamp of 2.9 is expected back as 2, so the value is truncated, not rounded.
        style.put("line-clamp", 2.9);
        TextStyle s = TextStyle.parse(context, style);
        assertSame(Typeface.MONOSPACE, s.typeface);
        assertEquals(600, s.fontWeight);
        // The weight was given as digits, so it is flagged as numeric.
        assertTrue(s.hasNumericWeight);
        assertEquals(28f, s.fontSize, 0f);
        assertTrue(s.hasFontSize);
        // 40 renderer units are 20dp, 40px at xhdpi.
        assertEquals(40, s.lineHeightPx);
        assertEquals(2, s.lineClamp);
    }

    @Test
    public void keywordWeightIsNotNumericAndBadSizeKeepsDefault() {
        Map<String, Object> style = new HashMap<>();
        style.put("font-weight", "bold");
        // An em size is not accepted: fontSize stays at its default of 32 and hasFontSize stays
        // false.
        style.put("font-size", "1.5em");
        // The color is read as #RRGGBBAA and the trailing alpha 80 moves to the top byte, giving
        // 0x80FF0000 in Android's ARGB order.
        style.put("color", "#ff000080");
        TextStyle s = TextStyle.parse(context, style);
        // The keyword bold maps to weight 700 but is not flagged as numeric.
        assertEquals(700, s.fontWeight);
        assertFalse(s.hasNumericWeight);
        assertEquals(32f, s.fontSize, 0f);
        assertFalse(s.hasFontSize);
        assertEquals(0x80FF0000, s.color);
    }

    @Test
    public void truncationFollowsLineCount() {
        // With one line, head gives START and with two lines gives null; ellipsis gives END for 3
        // lines but null for Integer.MAX_VALUE lines, and clip gives null even for one line.
        assertEquals(TextUtils.TruncateAt.START, TextStyle.toTruncateAt(1, "head"));
        assertNull(TextStyle.toTruncateAt(2, "head"));
        assertEquals(TextUtils.TruncateAt.END, TextStyle.toTruncateAt(3, "ellipsis"));
        assertNull(TextStyle.toTruncateAt(Integer.MAX_VALUE, "ellipsis"));
        assertNull(TextStyle.toTruncateAt(1, "clip"));
    }

    @Test
    public void styleUtilConvertsUnitsAndColors() {
        // xhdpi: density 2, so one renderer unit is one pixel, and a tiny positive value is 1px.
        assertEquals(32, StyleUtil.toPixels(context, 32f));
        assertEquals(1, StyleUtil.toPixels(context, 0.2f));
        assertEquals(32f, StyleUtil.toDp(context, 32f), 0f);
        // toPx does not understand em and returns 0 instead of throwing.
        assertEquals(0, StyleUtil.toPx(context, "1.5em"));
        // The three-digit form doubles each digit and adds opaque alpha, so #123 becomes
        // 0xFF112233.
        assertEquals(Integer.valueOf(0xFF112233), StyleUtil.parseColor("#123"));
        // An rgba alpha of 0.5 becomes 0x80, that is 128 of 255, in the top byte.
        assertEquals(Integer.valueOf(0x800000FF), StyleUtil.parseColor("rgba(0, 0, 255, 0.5)"));
        assertNull(StyleUtil.parseColor("nonsense"));
        Map<String, Object> style = new HashMap<>();
        style.put("color", "");
        // An empty color string is not used, so the default passed first, 7, comes back.
        assertEquals(7, StyleUtil.getColor(7, "color", style));
    }
}
