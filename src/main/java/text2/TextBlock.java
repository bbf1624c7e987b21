/*
 * Keeps a string as a char array with its style, and measures its pixel bounds once, at
 * construction, with a Paint set to the style's typeface and size.
 */
package text2;

import android.graphics.Paint;
import android.graphics.Rect;

import geometry.TextBounds;

import style.TextStyle;

public final class TextBlock {

    public final char[] chars;
    public final TextStyle style;

    // Text bounds as measured by the paint for the style's typeface and size.
    public final TextBounds bounds;

    public TextBlock(String text, TextStyle style) {
        this.chars = text.toCharArray();
        this.style = style;

        // get the bounds
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(style.typeface);
        paint.setTextSize(style.textSize);

        final Rect intBounds = new Rect();
        // The Rect is in whole pixels and is measured from the text origin on the baseline, so top
        // is negative for glyphs that rise above it.
        paint.getTextBounds(text, 0, text.length(), intBounds);

        final float left = intBounds.left;
        final float top = intBounds.top;
        final float width = intBounds.width();
        final float height = intBounds.height();

        TextBounds measured = new TextBounds(0);
        measured.left = left;
        measured.top = top;
        measured.width = width;
        measured.height = height;
        bounds = measured;
    }
}
