/*
 * Gives Markwon a ForegroundColorSpan in the theme's muted colour, converted to an ARGB int. The
 * configuration and props are ignored, and a new span is built on each call.
 */
package app.ui2;

import android.text.style.ForegroundColorSpan;

public final class ForegroundSpanFactory implements io.noties.markwon.SpanFactory {
    public final ImpoColors colors;

    public ForegroundSpanFactory(ImpoColors themeColors) {
        this.colors = themeColors;
    }

    @Override
    public final Object getSpans(io.noties.markwon.MarkwonConfiguration configuration, io.noties.markwon.RenderProps props) {
        return new ForegroundColorSpan(android.graphics.Color.toArgb(this.colors.getMuted()));
    }
}
