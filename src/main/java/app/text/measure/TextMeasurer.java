/*
 * Measures a block of text and returns its size, converted with StyleUtil.toDp, together with its
 * line count. measureJson pulls the text and the styles object out of a JSON string and hands them
 * to measureText. measureText calls buildLayoutParams, which turns the styles into a configured
 * TextPaint, a line limit, an ellipsis mode and a line height. It then lays the text out with
 * StaticLayout and applies the width and height modes. The TextPaint comes from the shared
 * paintHolder and is reset at the start of every buildLayoutParams call.
 */
package app.text.measure;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.amap.agenui.render.measurement.MeasureResult;

import app.background.PaintPool;
import app.core2.FixedLineHeightSpan;
import app.core2.FontDefaults;
import app.core2.StyleUtil;
import app.core2.TextStyle;
import app.data.JsonHolder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Text measurement - produces TextStyle from the style map and immediately
 * measures via StaticLayout.
 */
public abstract class TextMeasurer {
	/**
	 * Source of the TextPaint used for measuring; buildLayoutParams clears whatever state an
	 * earlier use left on it.
	 */
	public static final PaintPool paintHolder = new PaintPool(1);

  /**
   * Returns the text untouched when holder.lineHeight is 0 or less, or when the text is null or
   * empty; otherwise spans the whole text with one FixedLineHeightSpan. A SpannableString argument
   * is changed in place, and any other CharSequence is copied into a new one.
   */
  public static CharSequence applyMaxLines(CharSequence text, JsonHolder holder) {
     int lineHeight = holder.lineHeight;
     if (lineHeight > 0 && text != null && text.length() != 0) {
        SpannableString spannable = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        text = spannable;
        // Removing earlier FixedLineHeightSpans first leaves exactly one line-height span, so
        // measuring the same SpannableString twice doesn't stack them.
        FixedLineHeightSpan[] existingSpans = (FixedLineHeightSpan[]) spannable.getSpans(0, spannable.length(), FixedLineHeightSpan.class);
        for (FixedLineHeightSpan existingSpan : existingSpans) {
           spannable.removeSpan(existingSpan);
        }

        // 18 = Spanned.SPAN_INCLUSIVE_INCLUSIVE
        spannable.setSpan(new FixedLineHeightSpan(lineHeight), 0, spannable.length(), 18);
     }

     return text;
  }

  public static JsonHolder buildLayoutParams(Context context, JSONObject styles, float defaultTextSize) {
     TextPaint textPaint = (TextPaint) paintHolder.get();
     textPaint.reset();
     textPaint.setFlags(TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
     textPaint.density = context.getResources().getDisplayMetrics().density;
     textPaint.setTypeface(Typeface.DEFAULT);
     textPaint.setTextSize(defaultTextSize);
     Iterator<String> keyIter;
     HashMap<String, Object> properties = null;
     if (styles != null) {
        properties = new HashMap<>(styles.length());
        keyIter = styles.keys();

        while (keyIter.hasNext()) {
           String key = keyIter.next();
           Object value = styles.opt(key);
           // JSONObject.NULL becomes a Java null, so TextStyle.parse receives plain null rather
           // than the JSON sentinel; a null styles object gives parse a null map.
           properties.put(key, value == JSONObject.NULL ? null : value);
        }
     }

     TextStyle textStyle = TextStyle.parse(context, properties);
     Typeface resolvedTypeface = textStyle.typeface;
     // A numeric weight goes through the three-argument Typeface.create, keeping the exact weight
     // with italic off; otherwise the weight only chooses bold (600 and up) or normal. Both
     // branches fall back to FontDefaults.defaultTypeface when the style gives no typeface.
     if (textStyle.hasNumericWeight) {
        if (resolvedTypeface == null) {
           resolvedTypeface = FontDefaults.defaultTypeface;
        }

        Typeface weightedTypeface = Typeface.create(resolvedTypeface, textStyle.fontWeight, false);
        textPaint.setTypeface(weightedTypeface);
     } else {
        if (resolvedTypeface == null) {
           resolvedTypeface = FontDefaults.defaultTypeface;
        }

        Typeface boldTypeface = Typeface.create(resolvedTypeface, textStyle.fontWeight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
        textPaint.setTypeface(boldTypeface);
     }

     // A style font size is converted with StyleUtil.toPixels; without one, the caller's
     // defaultTextSize is used as given.
     float fontSize = textStyle.hasFontSize ? StyleUtil.toPixels(context, textStyle.fontSize) : defaultTextSize;
     textPaint.setTextSize(fontSize);
     float textSize = textPaint.getTextSize();
     float lineHeightValue = textStyle.lineHeightValue;
     int lineHeight;
     // A positive lineHeightValue is a multiple of the text size: 1.5 with a 32 px size gives
     // Math.round(48.0) = 48. Otherwise a positive lineHeightPx is used, and 0 means no fixed line
     // height, which applyMaxLines then skips.
     if (lineHeightValue > 0.0F) {
        lineHeight = Math.round(lineHeightValue * textSize);
     } else {
        lineHeight = textStyle.lineHeightPx > 0 ? textStyle.lineHeightPx : 0;
     }

     // Integer.MAX_VALUE stands for no line limit; measureText calls setMaxLines only below it.
     int maxLines = textStyle.lineClamp > 0 ? textStyle.lineClamp : Integer.MAX_VALUE;
     TextUtils.TruncateAt ellipsize = TextStyle.toTruncateAt(maxLines, textStyle.textOverflow);
     return new JsonHolder(textPaint, maxLines, ellipsize, lineHeight);
  }

  /**
   * Takes the text from "text", or from "label" when that is empty, and measures it with the
   * "styles" object. With richText the string is parsed as legacy-mode HTML, and an empty string
   * measures as zero. Any exception, including malformed JSON, yields MeasureResult.zero().
   */
  public static MeasureResult measureJson(Context context, String propsJson, boolean richText, float defaultTextSize,
      float width, int widthMode, float height, int heightMode) {
     try {
        JSONObject obj = new JSONObject(propsJson);
        JSONObject styles = obj.optJSONObject("styles");
        CharSequence rawText;
        if (richText) {
           rawText = "";
           Object textContent = obj.opt("text");
           Object labelContent = obj.opt("label");
           String extracted = extractText(textContent);
           if (TextUtils.isEmpty(extracted)) {
              extracted = extractText(labelContent);
           }
           if (!TextUtils.isEmpty(extracted)) {
              CharSequence html = Html.fromHtml(extracted, Html.FROM_HTML_MODE_LEGACY);
              if (html != null) {
                 rawText = html;
              }
           }
        } else {
           Object textContent2 = obj.opt("text");
           Object labelContent2 = obj.opt("label");
           rawText = extractText(textContent2);
           if (TextUtils.isEmpty(rawText)) {
              rawText = extractText(labelContent2);
           }

        }
        return measureText(context, rawText, styles, width, widthMode, height, heightMode, defaultTextSize);
     } catch (Exception e2) {
        return MeasureResult.zero();
     }
  }

  /**
   * Width and height modes: 1 uses the given size, 2 caps the measured size at the
   * given size, any other value uses the measured size.
   */
  public static final MeasureResult measureText(Context context, CharSequence contentString, JSONObject styles,
      float width, int widthMode, float height, int heightMode, float defaultTextSize) {
     if (context != null && !TextUtils.isEmpty(contentString)) {
        try {
           JsonHolder temp = buildLayoutParams(context, styles, defaultTextSize);
           int maxLineCount = temp.maxLines;
           TextPaint textPaint = (TextPaint) temp.paint;
           int widthPx = 0;
           // NaN or infinite sizes become 0, and negative pixel values are clamped to 0.
           if (!Float.isNaN(width) && !Float.isInfinite(width)) {
              widthPx = Math.round(StyleUtil.toPixels(context, width));
              widthPx = Math.max(widthPx, 0);
           }
           int heightPx = 0;
           if (!Float.isNaN(height) && !Float.isInfinite(height)) {
              heightPx = Math.round(StyleUtil.toPixels(context, height));
              heightPx = Math.max(heightPx, 0);
           }
           int layoutWidth = 0;
           // Modes 1 and 2 lay out at the given width; any other mode uses the text's unwrapped
           // width, rounded up and at least 1 px. A layout width of 0, as with mode 1 and width 0,
           // skips layout, so line count, line width and text height all stay 0.
           if (widthMode != 1 && widthMode != 2) {
              float desiredWidth = Layout.getDesiredWidth(contentString, textPaint);
              if (!Float.isNaN(desiredWidth) && !Float.isInfinite(desiredWidth)) {
                 layoutWidth = Math.max((int) Math.ceil(desiredWidth), 1);
              }
           } else {
              layoutWidth = Math.max(widthPx, 0);
           }

           int textHeight;
           int lineCount;
           int lineWidth;
           if (layoutWidth > 0) {
              CharSequence displayText = applyMaxLines(contentString, temp);
              StaticLayout.Builder builder = StaticLayout.Builder.obtain(displayText, 0, displayText.length(), textPaint, layoutWidth);
              builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
              builder.setIncludePad(true);
              builder.setLineSpacing(0.0F, 1.0F);
              builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
              builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
              if (maxLineCount < Integer.MAX_VALUE) {
                 builder.setMaxLines(maxLineCount);
              }
              TextUtils.TruncateAt ellipsize = (TextUtils.TruncateAt) temp.ellipsize;
              if (ellipsize != null) {
                 builder.setEllipsize(ellipsize);
              }
              Layout layout = builder.build();
              if (layout == null) {
                 lineCount = 0;
              } else {
                 int layoutLines = layout.getLineCount();
                 // The line count is capped at maxLines when a limit is set.
                 lineCount = Math.max(maxLineCount < Integer.MAX_VALUE ? Math.min(layoutLines, maxLineCount) : layoutLines, 0);
              }

              lineWidth = 0;
              // Width is the widest counted line, rounded up; any line holding an ellipsis counts
              // as the full layout width.
              for (int line = 0; line < lineCount; line++) {
                 lineWidth = Math.max(lineWidth, (int) Math.ceil(layout.getLineRight(line) - layout.getLineLeft(line)));
                 if (layout.getEllipsisCount(line) > 0) {
                    lineWidth = Math.max(lineWidth, layout.getWidth());
                 }
              }
              if (lineCount <= 0) {
                 textHeight = 0;
              } else {
                 // Height is the bottom of the last counted line, so lines past the cap add
                 // nothing.
                 textHeight = Math.max(layout.getLineBottom(lineCount - 1), 0);
              }
           } else {
              textHeight = 0;
              lineCount = 0;
              lineWidth = 0;
           }

           int resultWidth;
           // Example for mode 2 with widthPx 300: a widest line of 213 gives 213, an ellipsized
           // line gives 300, and widthPx 0 gives 0 whatever the text.
           switch(widthMode) {
              case 1:
                 resultWidth = Math.max(widthPx, 0);
                 break;
              case 2:
                 if (widthPx > 0) {
                    resultWidth = Math.min(Math.max(lineWidth, 0), widthPx);
                 } else {
                    resultWidth = 0;
                 }
                 break;
              default:
                 resultWidth = Math.max(lineWidth, 0);
           }

           int resultHeight = 0;
           // Height follows the same modes; mode 2 with heightPx 0 leaves resultHeight at 0.
           switch(heightMode) {
              case 1:
                 resultHeight = Math.max(heightPx, 0);
                 break;
              case 2:
                 if (heightPx > 0) {
                    resultHeight = Math.min(Math.max(textHeight, 0), heightPx);
                 }
                 break;
              default:
                 resultHeight = Math.max(textHeight, 0);
           }
           // Pixels are converted back with StyleUtil.toDp and rounded up, and each side gets 1
           // added.
           return MeasureResult.sync((int) Math.ceil(StyleUtil.toDp(context, resultWidth)) + 1,
                 (int) Math.ceil(StyleUtil.toDp(context, resultHeight)) + 1, lineCount);
        } catch (Exception e) {
           return MeasureResult.zero();
        }
     }

     return MeasureResult.zero();
  }

  /**
   * Uses height mode 0, so the height is the text's own, and a default size of 32 run through
   * StyleUtil.toPixels.
   */
  public static final MeasureResult measureDefault(Context context, String text, JSONObject styles, float width,
      int widthMode) {
     return measureText(context, text, styles, width, widthMode, 0.0F, 0,
         StyleUtil.toPixels(context, 32.0F));
  }

  /**
   * Returns "" for null or JSONObject.NULL. For a JSONObject, a non-empty literalString wins over
   * path, and the result is "" when neither is set. Any other value goes through String.valueOf,
   * so 42 becomes "42".
   */
  public static String extractText(Object node) {
     if (node != null && node != JSONObject.NULL) {
        if (node instanceof JSONObject) {
           JSONObject obj = (JSONObject) node;
           String literal = obj.optString("literalString", "");
           if (!TextUtils.isEmpty(literal)) {
              return literal;
           }
           return obj.optString("path", "");
        }
        return String.valueOf(node);
     }
     return "";
  }
}
