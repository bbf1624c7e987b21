package app.ui2;

import android.text.style.ForegroundColorSpan;

public final class ForegroundSpanFactory implements aj.h_2 {
    public final ThemeColors colors;

    public ForegroundSpanFactory(ThemeColors themeColors) {
        this.colors = themeColors;
    }

    @Override
    public final Object a(aj.c_2 configuration, aj.g_2 props) {
        // Every span gets the muted colour; configuration and props are never read.
        return new ForegroundColorSpan(k2.z.A(this.colors.muted));
    }
}
