/*
 * Forces each line a span covers to a fixed pixel height by rewriting the font metrics the layout
 * passes in, splitting the difference between the space above and below the glyphs.
 */
package app.core2;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * 让文本块的 line-height 在最终排版中真正生效：给逐行排版注入固定行高。
 */
public final class FixedLineHeightSpan implements LineHeightSpan {
    public final int lineHeight;

    /**
     * @param lineHeight 目标行高（px）；&lt;= 0 时 chooseHeight 为 no-op
     */
    public FixedLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanStartV, int v, Paint.FontMetricsInt fm) {
        // Holds the full natural line height (descent minus the negative ascent); a non-positive
        // height or target leaves the metrics untouched.
        int ascent = fm.descent - fm.ascent;
        if (ascent <= 0 || lineHeight <= 0) return;
        // 把自然行高调整到 lineHeight；差值按 CSS half-leading 原则
        // 均匀分给上下两侧。
        int extra = lineHeight - ascent;
        // Integer halving puts any odd pixel below: a 40px target on a 33px natural height gives
        // extra 7, top 3, bottom 4.
        int topExtra = extra / 2;
        int bottomExtra = extra - topExtra;
        fm.ascent -= topExtra;
        fm.top = fm.ascent;
        fm.descent += bottomExtra;
        fm.bottom = fm.descent;
    }
}
