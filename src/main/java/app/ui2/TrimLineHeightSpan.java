package app.ui2;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Trims a line's vertical metrics so the line is exactly extraAscent pixels tall, measured from
 * the font's descent.
 */
public final class TrimLineHeightSpan implements LineHeightSpan {
    public final int extraAscent;

    public TrimLineHeightSpan(int i) {
        this.extraAscent = i;
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int v, Paint.FontMetricsInt fm) {
        int descent = fm.descent;
        fm.top = fm.ascent = descent - this.extraAscent;
        fm.bottom = descent;
    }
}
