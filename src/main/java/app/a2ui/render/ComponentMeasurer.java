/*
 * Computes the preferred size of one component type from its JSON properties and its per-type
 * style configuration, with the type chosen by the kind fixed at construction. Each branch reads
 * defaults through MeasureHelper.loadStyles, lets properties or styles in the JSON override some
 * of them, measures any label text through TextMeasurer, and adds up box sizes, paddings and gaps.
 * Seven of the ten branches pass their raw width and height, with the incoming bounds and modes,
 * to MeasureHelper.buildResult; Image, RichText and Text get their result from other calls. The
 * CheckBox, ChoicePicker, DateTimeInput, Icon and Table branches return a zero result when parsing
 * yields null.
 */
package app.a2ui.render;

import android.content.Context;
import android.util.TypedValue;

import app.text.measure.TextMeasurer;
import app.text.measure.TextStyleSpec;

import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.MeasureResult;

import measure.MeasureHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Composite IMeasurer implementation that handles measurement for many component types,
 * selected by the {@code kind} constant.
 */
public final class ComponentMeasurer implements IMeasurer {
    /**
     * Picks the branch in measure: kinds 0 to 8 each have their own case, and any other value,
     * such as 9, is measured as Text.
     */
    public final int kind;
    public ComponentMeasurer(int kind) { this.kind = kind; }

    // Modes 1 and 2 carry a size bound; mode 0 leaves the size open.
    @Override
    public MeasureResult measure(Context context, String propsJson,
                                 float maxWidth, int widthMode,
                                 float maxHeight, int heightMode) {
        switch (kind) {
            case 0: {
                // AudioPlayer — square of the configured size (default 80).
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "AudioPlayer");
                // The configured size is used for both sides, so the default 80 gives an 80 by 80
                // request before buildResult applies the bounds.
                float sizeDp = MeasureHelper.getFloatStyle(cfg, "size", 80f);
                return MeasureHelper.buildResult(sizeDp, sizeDp,
                        maxWidth, maxHeight, widthMode, heightMode);
            }
            case 1: {
                // CheckBox — box plus optional label text.
                JSONObject props = MeasureHelper.parseProps(propsJson);
                if (props == null) return MeasureResult.zero();
                JSONObject styles = props.optJSONObject("styles");
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "CheckBox");
                // Config values give the defaults, and entries in the props' styles object
                // override them one at a time; the text-size override is looked up under three
                // alternative keys.
                float boxSize    = MeasureHelper.getFloatStyle(cfg, "checkbox-size", 32f);
                float textMargin = MeasureHelper.getFloatStyle(cfg, "text-margin",   16f);
                float styleTS    = MeasureHelper.getFloatStyle(cfg, "text-size",     32f);
                Float ovBoxSize    = MeasureHelper.getOptionalFloat(styles, "checkbox-size");
                if (ovBoxSize    != null) boxSize    = ovBoxSize;
                Float ovTextMargin = MeasureHelper.getOptionalFloat(styles, "text-margin");
                if (ovTextMargin != null) textMargin = ovTextMargin;
                Float ovTextSize   = MeasureHelper.getOptionalFloat(styles, "text-size", "font-size", "fontSize");
                if (ovTextSize   != null) styleTS    = ovTextSize;
                String label = MeasureHelper.asText(props.opt("label"));
                // Text measure only called when label is non-empty; skip buildTextStyle when empty.
                MeasureResult textResult = MeasureResult.zero();
                if (!label.isEmpty()) {
                    // The label may only use the width left after the box and margin, and only
                    // when the width is bounded. With boxSize 32, textMargin 16 and maxWidth 300
                    // in mode 1, the label gets 252 in mode 2; with an open width, or a maxWidth
                    // of 48 or less, it gets 0 in mode 0.
                    float availableWidth = ((widthMode == 1 || widthMode == 2) && maxWidth > (boxSize + textMargin))
                            ? maxWidth - (boxSize + textMargin) : 0;
                    int tMode = availableWidth > 0 ? 2 : 0;
                    JSONObject textStyles = MeasureHelper.buildTextStyle(styles, styleTS, false, "text-size");
                    textResult = TextMeasurer.measureDefault(context, label, textStyles, availableWidth, tMode);
                }
                // The gap and text count only when there is a label. A 100 by 40 label gives 32 +
                // 16 + 100 = 148 wide and max(32, 40) = 40 high, while an empty label gives just
                // the 32 by 32 box.
                float gap = label.isEmpty() ? 0 : textMargin;
                float finalW = boxSize + gap + Math.max(0, textResult.width);
                float finalH = Math.max(boxSize, Math.max(0, textResult.height));
                return MeasureHelper.buildResult(finalW, finalH, maxWidth, maxHeight, widthMode, heightMode);
            }
            case 2: {
                // ChoicePicker — per option: box + 48 + margin + text.
                JSONObject props = MeasureHelper.parseProps(propsJson);
                if (props == null) return MeasureResult.zero();
                // Missing options become an empty array, so the loop is skipped and the content
                // measures zero.
                JSONArray options = props.optJSONArray("options");
                if (options == null) options = new JSONArray();
                JSONObject styles = props.optJSONObject("styles");
                // Orientation comes only from styles and defaults to vertical; "horizontal" in any
                // letter case switches to row layout.
                boolean horizontal = "horizontal".equalsIgnoreCase(
                        styles != null ? styles.optString("orientation", "vertical") : "vertical");
                boolean filterable = MeasureHelper.asBoolean(props.opt("filterable"), false);
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "ChoicePicker");
                float boxSize    = MeasureHelper.getFloatStyle(cfg, "checkbox-size", 32f);
                float textMargin = MeasureHelper.getFloatStyle(cfg, "text-margin",   16f);
                float styleTS    = MeasureHelper.getFloatStyle(cfg, "text-size",     32f);
                float choiceGap  = MeasureHelper.getFloatStyle(cfg, "choice-gap",    40f);
                int optionsCount = options.length();
                float[] childWs  = new float[optionsCount];
                float[] childHs  = new float[optionsCount];
                // One shared text style for all option labels.
                JSONObject sharedTextStyle = MeasureHelper.buildTextStyle(null, styleTS, false, "text-size");
                for (int i = 0; i < options.length(); i++) {
                    JSONObject option = options.optJSONObject(i);
                    String label = (option == null) ? "" : MeasureHelper.asText(option.opt("label"));
                    // Each option reserves the box, a fixed 48 and, only when it has a label, the
                    // text margin; with the defaults that is 32 + 48 + 16 = 96. Only vertical
                    // layout gives labels a wrapping width; horizontal options are measured with
                    // an open width.
                    float pad = boxSize + 48 + (label.isEmpty() ? 0 : textMargin);
                    float availableWidth = (!horizontal && (widthMode == 1 || widthMode == 2) && maxWidth > pad)
                            ? maxWidth - pad : 0;
                    int tMode = availableWidth > 0 ? 2 : 0;
                    MeasureResult tR = label.isEmpty() ? MeasureResult.zero()
                            : TextMeasurer.measureDefault(context, label, sharedTextStyle, availableWidth, tMode);
                    childWs[i] = pad + tR.width;
                    // Each row is at least the box height plus a fixed 44, so a 20-high label with
                    // a 32 box gives a row of 76.
                    childHs[i] = Math.max(boxSize, tR.height) + 44;
                }
                float filterCost = 0;
                if (filterable) {
                    // The filter adds two vertical paddings, one line of filter text at 1.4 times
                    // its size, and a bottom margin; with the defaults that is 32 + 39.2 + 24 =
                    // 95.2.
                    filterCost = MeasureHelper.getFloatStyle(cfg, "filter-padding-v", 16f) * 2
                            + MeasureHelper.getFloatStyle(cfg, "filter-text-size", 28f) * 1.4f
                            + MeasureHelper.getFloatStyle(cfg, "filter-margin-bottom", 24f);
                }
                // The child is measured apart from the options: its width competes with the
                // content width, and its height is added below the content.
                MeasureResult moreResult = MeasureHelper.measureChild(context, props,
                        maxWidth, widthMode);
                MeasureResult contentResult;
                if (optionsCount == 0 || optionsCount != childWs.length) {
                    contentResult = MeasureResult.zero();
                } else {
                    float w = 0, h = 0;
                    // Horizontal layout sums the widths with a gap between neighbours and keeps
                    // the tallest row; vertical layout does the reverse. Three vertical 76-high
                    // options with a 40 gap give 76 * 3 + 40 * 2 = 308 high.
                    for (int i = 0; i < optionsCount; i++) {
                        if (horizontal) {
                            w += childWs[i];
                            if (i > 0) w += choiceGap;
                            h = Math.max(h, childHs[i]);
                        } else {
                            w = Math.max(w, childWs[i]);
                            h += childHs[i];
                            if (i > 0) h += choiceGap;
                        }
                    }
                    // Only the content width is bounded here. Height goes in with 0 and mode 0, so
                    // the final buildResult applies the height limit once, to the combined total.
                    contentResult = MeasureHelper.buildResult(w, h + filterCost, maxWidth, 0,
                            widthMode, 0);
                }
                float totalW = Math.max(contentResult.width, moreResult.width);
                float totalH = contentResult.height + moreResult.height;
                return MeasureHelper.buildResult(totalW, totalH, maxWidth, maxHeight, widthMode, heightMode);
            }
            case 3: {
                // DateTimeInput — compact button shape.
                JSONObject props = MeasureHelper.parseProps(propsJson);
                if (props == null) return MeasureResult.zero();
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "DateTimeInput");
                float height       = MeasureHelper.getFloatStyle(cfg, "compact.height",             56f);
                float fontSize     = MeasureHelper.getFloatStyle(cfg, "compact.font-size",          24f);
                float paddingX     = MeasureHelper.getFloatStyle(cfg, "compact.padding-horizontal", 24f);
                float iconSize     = MeasureHelper.getFloatStyle(cfg, "compact.icon-size",          24f);
                float iconSpacing  = MeasureHelper.getFloatStyle(cfg, "compact.icon-spacing",        6f);
                // The placeholder comes from config when present, and its measured width sets the
                // component width.
                String placeholder = cfg.containsKey("compact.placeholder-text")
                        ? cfg.get("compact.placeholder-text") : "Select Date";
                boolean enableDate = MeasureHelper.asBoolean(props.opt("enableDate"), true);
                boolean enableTime = MeasureHelper.asBoolean(props.opt("enableTime"), false);
                String value = MeasureHelper.asText(props.opt("value"));
                // A parsable value is shown reformatted without the icon; otherwise the placeholder with the icon.
                String displayText;
                boolean isValue;
                boolean showIcon;
                try {
                    if (value == null || value.isEmpty()) {
                        displayText = placeholder; showIcon = true; isValue = false;
                    } else {
                        // The input pattern follows which parts are enabled; with both date and
                        // time disabled there is no pattern, and the placeholder is shown.
                        DateFormat inFmt;
                        if (enableDate && enableTime) inFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        else if (enableDate)          inFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        else if (enableTime)          inFmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        else                          inFmt = null;
                        Date d = null;
                        if (inFmt != null) {
                            // Non-lenient parsing rejects out-of-range fields, and a string that
                            // fails to parse throws ParseException, which the catch below turns
                            // into the placeholder. DateFormat.parse reads from the start of the
                            // string, so trailing extra text is dropped when the value is
                            // reformatted for display.
                            inFmt.setLenient(false);
                            d = inFmt.parse(value);
                        }
                        if (d != null) {
                            displayText = inFmt.format(d);
                            isValue = true; showIcon = false;
                        } else {
                            displayText = placeholder; showIcon = true; isValue = false;
                        }
                    }
                } catch (Exception e) {
                    displayText = placeholder; showIcon = true; isValue = false;
                }
                // isValue is passed as the third argument of buildTextStyle, so the text style
                // depends on whether a value or the placeholder is shown.
                JSONObject ts = MeasureHelper.buildTextStyle(null, fontSize,
                        isValue, "font-size");
                // The text is measured with width 0 and mode 0, so no width bound applies.
                MeasureResult tr = TextMeasurer.measureDefault(context,
                        displayText, ts, 0, 0);
                // Width is both horizontal paddings plus the text, plus the icon and its spacing
                // when the placeholder shows. A 100-wide placeholder with the defaults gives 48 +
                // 100 + 30 = 178, at the fixed configured height.
                float w = paddingX * 2 + tr.width;
                if (showIcon) w += iconSize + iconSpacing;
                return MeasureHelper.buildResult(w, height, maxWidth, maxHeight, widthMode, heightMode);
            }
            case 4: {
                // Icon — props.size*2, else the width/height styles, else 48.
                JSONObject props = MeasureHelper.parseProps(propsJson);
                if (props == null) return MeasureResult.zero();
                JSONObject styles = props.optJSONObject("styles");
                Float sizeFactor = null;
                Object sizeVal = props.opt("size");
                // size counts only when it is a positive whole number. A Number is truncated by
                // intValue, so 12.9 becomes 12 and gives 24 by 24, while the string "12.5", zero
                // or a negative leaves sizeFactor null.
                if (sizeVal != null && sizeVal != JSONObject.NULL) {
                    try {
                        int sizeInt = (sizeVal instanceof Number) ? ((Number) sizeVal).intValue()
                                : Integer.parseInt(String.valueOf(sizeVal));
                        if (sizeInt > 0) sizeFactor = sizeInt * 2f;
                    } catch (NumberFormatException e) { /* not a number: no size */ }
                }
                Float styleW = MeasureHelper.asFloat(styles == null ? null : styles.opt("width"));
                Float styleH = MeasureHelper.asFloat(styles == null ? null : styles.opt("height"));
                // A size factor sets both sides; without one, each side falls back separately to
                // its style value and then to 48.
                float w = (sizeFactor != null) ? sizeFactor : (styleW != null) ? styleW : 48f;
                float h = (sizeFactor != null) ? sizeFactor : (styleH != null) ? styleH : 48f;
                return MeasureHelper.buildResult(w, h, maxWidth, maxHeight, widthMode, heightMode);
            }
            case 5: {
                // Image — takes the bounded size in each direction, else 0.
                float specW = (widthMode == 1 || widthMode == 2) && maxWidth > 0 ? maxWidth : 0f;
                float specH = (heightMode == 1 || heightMode == 2) && maxHeight > 0 ? maxHeight : 0f;
                return MeasureResult.sync(specW, specH);
            }
            case 6: {
                // RichText — text measurement with a 16sp default text size.
                android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The 16sp default is converted with the display metrics, so it follows the user's
                // font scale.
                float defaultTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm);
                return TextMeasurer.measureJson(context, propsJson, true, defaultTextSizePx,
                        maxWidth, widthMode, maxHeight, heightMode);
            }
            case 7: {
                // Slider — slider height + 16 + the measured child height.
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "Slider");
                float sliderHeight = MeasureHelper.getFloatStyle(cfg, "slider-height", 48f);
                JSONObject props = MeasureHelper.parseProps(propsJson);
                // The child is measured against the full incoming width and mode.
                MeasureResult childResult = MeasureHelper.measureChild(context, props, maxWidth, widthMode);
                float childHeight = childResult.height;
                float childWidth  = childResult.width;
                // Height stacks the slider, a fixed 16 and the child: with the defaults and a
                // 40-high child, that is 48 + 16 + 40 = 104.
                float totalHeight = sliderHeight + 16f + childHeight;
                // With an open width the child's width is used; with a bounded width the slider
                // takes all of maxWidth.
                float finalW = (widthMode == 0) ? childWidth : maxWidth;
                float finalH = totalHeight;
                return MeasureHelper.buildResult(finalW, finalH, maxWidth, maxHeight, widthMode, heightMode);
            }
            case 8: {
                // Table — column widths from the headers and up to 10 sample rows.
                JSONObject props = MeasureHelper.parseProps(propsJson);
                if (props == null) return MeasureResult.zero();
                JSONArray columns = null;
                // Column headers are read from "columns" first, and from "headers" only when
                // "columns" holds no array.
                for (String k : new String[]{"columns", "headers"}) {
                    columns = props.optJSONArray(k); if (columns != null) break;
                }
                JSONArray rows = props.optJSONArray("rows");
                // Without headers, the column count comes from the first row's length; no headers
                // and no usable first row give a zero result.
                int colCount = (columns != null && columns.length() > 0) ? columns.length()
                        : (rows != null && rows.length() > 0 ? (rows.optJSONArray(0) != null ? rows.optJSONArray(0).length() : 0) : 0);
                if (colCount <= 0) return MeasureResult.zero();
                // Build TextStyleSpec for column-width estimation (uses explicit defaults).
                // Horizontal scroll defaults to true when not configured.
                Map<String, String> cfg = MeasureHelper.loadStyles(context, "Table");
                float headerTextSizePx = MeasureHelper.getFloatStyle(cfg, "header-font-size", 28f);
                float cellTextSizePx   = MeasureHelper.getFloatStyle(cfg, "body-font-size",   28f);
                float minColumnWidth   = MeasureHelper.getFloatStyle(cfg, "min-column-width", 100f);
                boolean horizontalScroll;
                // horizontalScroll is assigned inside the argument list, so it is set while the
                // spec is built and before it is read below. It is true unless config holds
                // horizontal-scroll with a value other than "true" in any letter case.
                TextStyleSpec spec = new TextStyleSpec(
                        minColumnWidth,
                        MeasureHelper.getFloatStyle(cfg, "max-column-width",     600f),
                        MeasureHelper.getFloatStyle(cfg, "header-padding-vertical",  26f),
                        MeasureHelper.getFloatStyle(cfg, "header-padding-horizontal",32f),
                        MeasureHelper.getFloatStyle(cfg, "body-padding-vertical",   25f),
                        MeasureHelper.getFloatStyle(cfg, "body-padding-horizontal", 32f),
                        horizontalScroll = cfg == null || !cfg.containsKey("horizontal-scroll") || Boolean.parseBoolean(cfg.get("horizontal-scroll")),
                        MeasureHelper.buildTextStyle(null, headerTextSizePx, true,  "font-size"),
                        MeasureHelper.buildTextStyle(null, cellTextSizePx,   false, "font-size"));
                float availableWidth = ((widthMode == 1 || widthMode == 2) && maxWidth > 0) ? maxWidth : 0;
                float[] columnWidths = new float[colCount];
                int rowCount = (rows == null) ? 0 : rows.length();
                // Column widths look at no more than the first 10 rows, while the heights below
                // cover every row.
                int sampleRows = Math.min(10, rowCount);
                // Without horizontal scroll, and with a bounded width, the columns split that
                // width evenly, so 600 over 4 columns gives 150 each, and no text is measured.
                if (!horizontalScroll && availableWidth > 0) {
                    float w = availableWidth / colCount;
                    for (int i = 0; i < colCount; i++) columnWidths[i] = w;
                } else {
                    for (int i = 0; i < colCount; i++) {
                        float maxW = 0;
                        if (columns != null && i < columns.length()) {
                            Object value = columns.opt(i);
                            MeasureResult tr = TextMeasurer.measureDefault(context,
                                    MeasureHelper.asText(value), spec.headerText, 0, 0);
                            maxW = Math.max(maxW, tr.width + spec.headerPaddingHorizontal * 2);
                        }
                        for (int r = 0; r < sampleRows; r++) {
                            JSONArray row = rows.optJSONArray(r);
                            if (row == null || i >= row.length()) continue;
                            Object col = row.opt(i);
                            MeasureResult tr = TextMeasurer.measureDefault(context,
                                    MeasureHelper.asText(col), spec.cellText, 0, 0);
                            maxW = Math.max(maxW, tr.width + spec.cellPaddingHorizontal * 2);
                        }
                        // Each column takes its widest header or sampled cell plus horizontal
                        // padding on both sides, clamped between the minimum and maximum column
                        // widths; a 120-wide cell with 32 padding gives 184.
                        columnWidths[i] = Math.max(minColumnWidth, Math.min(maxW, spec.maxColumnWidth));
                    }
                }
                float totalWidth = app.common.AppUtils.sumFloats(columnWidths);
                // When scrolling is on and the columns fall short of a bounded width, they are
                // stretched in proportion: widths 100 and 200 in 600 scale by 2 to 200 and 400.
                // The total is then recomputed from the scaled widths.
                if (horizontalScroll && availableWidth > 0 && totalWidth < availableWidth) {
                    // Scale up to fill available width.
                    float sum = app.common.AppUtils.sumFloats(columnWidths);
                    if (sum > 0) {
                        float scale = availableWidth / sum;
                        for (int i = 0; i < colCount; i++) columnWidths[i] = Math.max(minColumnWidth, columnWidths[i] * scale);
                    }
                    totalWidth = app.common.AppUtils.sumFloats(columnWidths);
                }
                // Height is the header row, measured only when headers exist, plus every non-null
                // row. Each row goes through measureTextHeight with the final column widths, and
                // the last argument is true only for the header.
                float totalHeight = 0;
                if (columns != null && columns.length() > 0) {
                    totalHeight += app.common.AppUtils.measureTextHeight(context, columns, columnWidths, spec, true);
                }
                if (rows != null) {
                    for (int r = 0; r < rows.length(); r++) {
                        JSONArray row = rows.optJSONArray(r);
                        if (row == null) continue;
                        totalHeight += app.common.AppUtils.measureTextHeight(context, row, columnWidths, spec, false);
                    }
                }
                // A scrolling table with a bounded width reports exactly maxWidth, whatever its
                // column total; in every other case it reports the column total.
                float resultWidth = (horizontalScroll && (widthMode == 1 || widthMode == 2) && maxWidth > 0)
                        ? maxWidth : totalWidth;
                return MeasureHelper.buildResult(resultWidth, totalHeight, maxWidth, maxHeight, widthMode, heightMode);
            }
            default: {
                // Text — text measurement with a 32 default text size.
                float defaultTextSizePx = app.core2.StyleUtil.dpToPx(context, 32f);
                return TextMeasurer.measureJson(context, propsJson, false, defaultTextSizePx,
                        maxWidth, widthMode, maxHeight, heightMode);
            }
        }
    }
}
