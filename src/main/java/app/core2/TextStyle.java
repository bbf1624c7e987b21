/*
 * Parses a CSS-like style map into a mutable text style record and maps overflow settings to
 * Android ellipsis modes. parse starts from fixed defaults and overrides each property only when
 * its key holds a usable value, so unknown or malformed values keep the default instead of
 * failing. toTruncateAt takes values of the shape parse produces: a line count and a lowercase
 * overflow keyword.
 */
package app.core2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.amap.agenui.render.utils.AGenUILogger;

import app.fonts.FontMap;

import java.util.Locale;
import java.util.Map;

/**
 * 文本单元的样式
 */
public final class TextStyle {
    public int color;               // color
    public int lineClamp;           // line-clamp
    public float fontSize;          // font-size
    public boolean hasFontSize;     // 指示 font-size 是否解析出正值
    public int fontWeight;          // font-weight, 默认 400
    public boolean hasNumericWeight; // font-weight 数值是否非 0
    public Typeface typeface;       // font-family 属性对应的字体类型
    /**
     * A single parse sets at most one of these two; zero means unset.
     */
    public float lineHeightValue;   // 相对字号的倍数 (1.5 等无单位值)
    public int lineHeightPx;        // 以 px 给出的行高
    public String textAlign;        // text-align 属性
    public String textOverflow;     // text-overflow 属性, 默认 "ellipsis"

    public TextStyle() {
    }

    /**
     * 根据 style Map 构建 TextStyle
     * @param context 用于 line-height 的像素换算
     * @param style 样式数据
     * @return textStyle 实例对象
     */
    public static TextStyle parse(Context context, Map<String, Object> style) {
        // 初始化样式
        TextStyle textStyle = new TextStyle();
        // Defaults are size 32, weight 400, opaque black, left alignment, no clamp, ellipsis
        // overflow and no line height.
        textStyle.fontSize = 32f;
        textStyle.lineHeightValue = 0;
        textStyle.lineHeightPx = 0;
        textStyle.fontWeight = 400;
        textStyle.hasNumericWeight = true;
        textStyle.typeface = FontDefaults.defaultTypeface;
        textStyle.color = 0xFF000000;
        textStyle.textAlign = "left";
        textStyle.lineClamp = 0;
        textStyle.textOverflow = "ellipsis";
        textStyle.hasFontSize = false;

        // A null or empty map returns these defaults untouched.
        if (style == null || style.isEmpty()) {
            return textStyle;
        }

        // 处理字体
        if (style.containsKey("font-family")) {
            Object fontFamily = style.get("font-family");
            Typeface typeface = FontDefaults.defaultTypeface;
            // A family that is present but null or blank keeps the platform default.
            if (fontFamily != null) {
                String fontFamilyStr = String.valueOf(fontFamily).trim();
                if (!fontFamilyStr.isEmpty()) {
                    // Example: "'My Font', serif" first looks up "my font" in the font map and, if
                    // that is absent, falls to SERIF.
                    String[] families = fontFamilyStr.split(",");
                    for (String family : families) {
                        family = family.trim();
                        if (family.length() >= 2) {
                            char first = family.charAt(0);
                            char last = family.charAt(family.length() - 1);
                            // Quotes are stripped only when both ends match, so "'Arial" keeps its
                            // lone quote.
                            if ((first == '"' && last == '"') || (first == '\'' && last == '\'')) {
                                family = family.substring(1, family.length() - 1);
                            }
                        }
                        if (family.isEmpty()) continue;
                        switch (family.toLowerCase(Locale.ROOT)) {
                            case "sans-serif", "system" -> typeface = Typeface.SANS_SERIF;
                            case "serif" -> typeface = Typeface.SERIF;
                            case "monospace" -> typeface = Typeface.MONOSPACE;
                            // Clearing the result here lets the null check below tell a generic
                            // name from an unknown one.
                            default -> typeface = null;
                        }
                        if (typeface != null) break;
                        typeface = (Typeface) FontMap.INSTANCE.typefaces.get(family.toLowerCase(Locale.ROOT));
                        if (typeface != null) break;
                    }
                    // No family matched a generic name or a mapped font, so the platform default
                    // is used.
                    if (typeface == null) {
                        typeface = FontDefaults.defaultTypeface; // fallback
                    }
                }
            }
            textStyle.typeface = typeface;
        }

        // 处理字体权重
        if (style.containsKey("font-weight")) {
            Object fontWeightObj = style.get("font-weight");
            int weight = 400;
            if (fontWeightObj != null) {
                String fontWeightStr = String.valueOf(fontWeightObj).trim().toLowerCase();
                switch (fontWeightStr) {
                    case "normal" -> weight = 400;
                    case "medium" -> weight = 500;
                    case "bold" -> weight = 700;
                    // Weights outside the accepted hundreds leave weight at 400; for example, 450
                    // stays 400.
                    default -> {
                        // 只接受整百的数值权重，其余保持 400
                        int numeric = StyleUtil.toInt(fontWeightObj);
                        switch (numeric) {
                            case 100, 200, 300, 500, 600, 700, 800, 900 -> weight = numeric;
                            default -> {
                            }
                        }
                    }
                }
            }
            textStyle.fontWeight = weight;
            // This flag is computed from the raw value, not from the chosen weight, so it does not
            // depend on which keyword or number branch ran.
            textStyle.hasNumericWeight = StyleUtil.toInt(fontWeightObj) != 0;
        }

        // 处理字体大小
        Object fontSizeObj = style.get("font-size");
        if (fontSizeObj != null) {
            String fontSizeStr = String.valueOf(fontSizeObj);
            float fontSize = 0;
            try {
                fontSizeStr = fontSizeStr.trim().toLowerCase();
                // The pattern admits only plain digits, so this parse cannot throw; forms like
                // "2em" or "1e2" leave size 0 and keep the default 32.
                if (fontSizeStr.matches("^\\d+(\\.\\d+)?$")) {
                    fontSize = Float.parseFloat(fontSizeStr);
                } else if (fontSizeStr.endsWith("px")) {
                    // A bare "px" becomes an empty string, which throws and is logged; " 16PX"
                    // becomes 16 after trimming and lowercasing.
                    fontSizeStr = fontSizeStr.replace("px", "");
                    fontSize = Float.parseFloat(fontSizeStr);
                }
            } catch (NumberFormatException e) {
                AGenUILogger.w("StyleHelper", "Failed to parse font-size: " + fontSizeObj, e);
                fontSize = 0;
            }
            // A size of 0, as in "0px", keeps 32 and leaves hasFontSize false.
            if (fontSize > 0) {
                textStyle.fontSize = fontSize;
                textStyle.hasFontSize = true;
            }
        }

        // Opaque black is passed as the fallback for the color key.
        textStyle.color = StyleUtil.getColor(0xFF000000, "color", style);

        // 处理文本对齐
        Object textAlignObj = style.get("text-align");
        if (textAlignObj != null) {
            String textAlign = String.valueOf(textAlignObj).trim().toLowerCase();
            if (!textAlign.isEmpty()) {
                // Any non-blank value is stored lowercased, without checking it against known
                // alignments.
                textStyle.textAlign = textAlign;
            }
        }

        // 处理 line-clamp：数值或数字字符串；无法解析时为 0
        if (style.containsKey("line-clamp")) {
            int v = 0;
            Object lcRaw = style.get("line-clamp");
            if (lcRaw != null) {
                if (lcRaw instanceof Number) {
                    // Numbers are truncated, so 2.9 gives 2 lines.
                    v = ((Number) lcRaw).intValue();
                } else {
                    String s = String.valueOf(lcRaw).trim();
                    if (!s.isEmpty()) {
                        try {
                            v = Integer.parseInt(s);
                        } catch (NumberFormatException ignored) {
                            // keep v = 0
                        }
                    }
                }
            }
            // A present key always overwrites the default, so null or unparsable text such as
            // "abc" stores 0.
            textStyle.lineClamp = v;
        }

        // 处理文本溢出
        Object textOverflowObj = style.get("text-overflow");
        if (textOverflowObj != null) {
            String v = String.valueOf(textOverflowObj).trim().toLowerCase();
            if (!v.isEmpty()) {
                // A blank value keeps "ellipsis", so textOverflow is never null or empty after
                // parse.
                textStyle.textOverflow = v;
            }
        }

        Object lh = style.get("line-height");
        // Other forms, such as "120%" or "2em", set neither line-height field.
        if (lh != null) {
            String s = String.valueOf(lh).trim().toLowerCase();
            if (s.matches("^\\d+(\\.\\d+)?$")) {
                // The regex guarantees this parse succeeds; "1.5" gives factor 1.5, and "0" is
                // ignored.
                float factor = Float.parseFloat(s);
                if (factor > 0f) textStyle.lineHeightValue = factor;
            } else if (s.endsWith("px")) {
                // The original object, not the trimmed string, is converted with the context.
                int px = StyleUtil.toPx(context, lh);
                if (px > 0) textStyle.lineHeightPx = px;
            }
        }

        return textStyle;
    }

    /**
     * 把 CSS text-overflow + line-clamp 组合映射成 TextUtils.TruncateAt。
     * <ul>
     *   <li>{@code head}：仅 {@code lines == 1} 时返回 START；
     *   <li>{@code middle}：仅 {@code lines == 1} 时返回 MIDDLE；
     *   <li>{@code ellipsis}：{@code 0 < lines < Integer.MAX_VALUE} 时返回 END；
     *   <li>{@code clip} 及其它值：返回 null。
     * </ul>
     */
    public static TextUtils.TruncateAt toTruncateAt(int lines, String type) {
        return switch (type) {
            case "head" -> lines == 1 ? TextUtils.TruncateAt.START : null;
            case "middle" -> lines == 1 ? TextUtils.TruncateAt.MIDDLE : null;
            case "ellipsis" -> lines > 0 && lines < Integer.MAX_VALUE ? TextUtils.TruncateAt.END : null;
            default -> null;
        };
    }
}
