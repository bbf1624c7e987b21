/*
 * Holds the platform default typeface, which text styles use as their starting and fallback font.
 */
package app.core2;

import android.graphics.Typeface;

/** 默认字体 */
public abstract class FontDefaults {
    public static final Typeface defaultTypeface = Typeface.DEFAULT;
}
