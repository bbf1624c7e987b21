package app.core2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

/**
 * Style helpers of the generated-UI renderer. Sizes in its styles are in renderer units, two to a
 * dp: 32 units are 16dp.
 */
public final class StyleUtil {

    private StyleUtil() {
    }

    /**
     * Renderer units to pixels, rounded. A positive value never gives less than one pixel; without
     * a context the value is returned as it is.
     */
    public static int toPixels(Context context, float value) {
        if (context == null) {
            return (int) value;
        }
        float dp = value / 2;
        float pixels = dp * context.getResources().getDisplayMetrics().density;
        if (dp > 0 && pixels < 1) {
            return 1;
        }
        return (int) (pixels + 0.5f);
    }

    /** The same conversion as {@link #toPixels}. */
    public static int dpToPx(Context context, float value) {
        return toPixels(context, value);
    }

    /** Pixels back to renderer units, not rounded. */
    public static float toDp(Context context, float pixels) {
        if (context == null) {
            return pixels;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0f) {
            return pixels;
        }
        return pixels / density * 2f;
    }

    /**
     * A length such as "24px" or 24 (renderer units) in pixels. Anything else, such as "1.5em",
     * gives 0.
     */
    public static int toPx(Context context, Object value) {
        if (value == null) {
            return 0;
        }
        String text = String.valueOf(value).trim().toLowerCase(Locale.ROOT);
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return toPixels(context, Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A Number's int value, or the whole text parsed as an int; 0 when neither works. */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The color under key in style, or defaultColor when the key is absent, its value is null or
     * blank, or it is not a color.
     */
    public static int getColor(int defaultColor, String key, Map<String, Object> style) {
        if (style == null || !style.containsKey(key)) {
            return defaultColor;
        }
        Object value = style.get(key);
        if (value == null) {
            return defaultColor;
        }
        Integer color = parseColor(String.valueOf(value));
        return color != null ? color : defaultColor;
    }

    /**
     * A CSS color as ARGB: #rgb, #rgba, #rrggbb, #rrggbbaa (alpha last, as in CSS),
     * rgb(r, g, b), rgba(r, g, b, a) with a from 0 to 1, "transparent" or a color name Android
     * knows. Null when the text is none of these.
     */
    public static Integer parseColor(String css) {
        String text = css.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            return null;
        }
        try {
            if (text.startsWith("#")) {
                String hex = text.substring(1);
                if (hex.length() == 3 || hex.length() == 4) {
                    StringBuilder full = new StringBuilder();
                    for (int i = 0; i < hex.length(); i++) {
                        full.append(hex.charAt(i)).append(hex.charAt(i));
                    }
                    hex = full.toString();
                }
                if (hex.length() == 6) {
                    return (int) (0xFF000000L | Long.parseLong(hex, 16));
                }
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return null;
            }
            if (text.startsWith("rgb(") || text.startsWith("rgba(")) {
                if (!text.endsWith(")")) {
                    return null;
                }
                String[] parts = text.substring(text.indexOf('(') + 1, text.length() - 1).split(",");
                if (parts.length != 3 && parts.length != 4) {
                    return null;
                }
                int r = clampChannel(Float.parseFloat(parts[0].trim()));
                int g = clampChannel(Float.parseFloat(parts[1].trim()));
                int b = clampChannel(Float.parseFloat(parts[2].trim()));
                int a = 255;
                if (parts.length == 4) {
                    float alpha = Float.parseFloat(parts[3].trim());
                    a = clampChannel(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f));
                }
                return Color.argb(a, r, g, b);
            }
            if (text.equals("transparent")) {
                return Color.TRANSPARENT;
            }
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Applies a text style map (font-weight, font-size, color, text-align, line-clamp,
     * text-overflow, line-height) to a text view, read the same way as TextMeasurer measures it.
     * A style without a font-size keeps the view's current size.
     */
    public static void applyStyles(TextView view, Map<String, Object> style, Context context) {
        TextStyle textStyle = TextStyle.parse(context, style);
        Typeface typeface = textStyle.typeface == null ? FontDefaults.defaultTypeface : textStyle.typeface;
        if (textStyle.hasNumericWeight) {
            view.setTypeface(Typeface.create(typeface, textStyle.fontWeight, false));
        } else {
            view.setTypeface(Typeface.create(typeface, textStyle.fontWeight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (textStyle.hasFontSize) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(context, textStyle.fontSize));
        }
        view.setTextColor(textStyle.color);
        int horizontal;
        switch (textStyle.textAlign) {
            case "center": horizontal = Gravity.CENTER_HORIZONTAL; break;
            case "right": case "end": horizontal = Gravity.END; break;
            default: horizontal = Gravity.START; break;
        }
        view.setGravity(horizontal | (view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
        int maxLines = textStyle.lineClamp > 0 ? textStyle.lineClamp : Integer.MAX_VALUE;
        view.setMaxLines(maxLines);
        view.setEllipsize(TextStyle.toTruncateAt(maxLines, textStyle.textOverflow));
        int lineHeight = textStyle.lineHeightValue > 0f
                ? Math.round(textStyle.lineHeightValue * view.getTextSize())
                : textStyle.lineHeightPx;
        if (lineHeight > 0) {
            view.setLineHeight(lineHeight);
        }
    }

    private static int clampChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
