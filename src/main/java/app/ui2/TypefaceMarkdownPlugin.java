/*
 * Hooks into four builder stages. It sets a link click handler on the parser builder and adds span
 * factories. It also fills theme values from ThemeColors scaled by density, and registers a
 * visitor for wm.p_2 nodes that uses the stored MarkdownViewBuilder.
 */
package app.ui2;

import android.graphics.Typeface;

import java.util.HashMap;

/** Markdown plugin that applies the app's theme colors, typeface and span factories. */
public final class TypefaceMarkdownPlugin extends aj.a_2 {
    public final MarkdownViewBuilder builder;
    public final ThemeColors colors;
    public final float density;

    public TypefaceMarkdownPlugin(MarkdownViewBuilder builder, ThemeColors colors, float density) {
        this.builder = builder;
        this.colors = colors;
        this.density = density;
    }

    @Override
    public final void e(qf.c_2 parserBuilder) {
        parserBuilder.g = new LinkClickHandler();
    }

    @Override
    public final void g(ai.d_2 spansBuilder) {
        ForegroundSpanFactory spanFactory = new ForegroundSpanFactory(colors);
        HashMap factories = spansBuilder.a;
        // Three cases for wm.b_2: no factory yet, an aj.d_2 group to prepend into, or a single
        // factory that is wrapped with ours in a new aj.d_2, ours passed first.
        aj.h_2 existing = (aj.h_2) factories.get(wm.b_2.class);
        if (existing == null) {
            factories.put(wm.b_2.class, spanFactory);
        } else if (existing instanceof aj.d_2) {
            // Put ours ahead of the factories already registered for this node
            ((aj.d_2) existing).a.add(0, spanFactory);
        } else {
            factories.put(wm.b_2.class, new aj.d_2(spanFactory, existing));
        }
        spansBuilder.a(wm.p_2.class, new SearchResultFactory());
    }

    @Override
    public final void h(bj.f_2 themeBuilder) {
        ThemeColors colors = this.colors;
        themeBuilder.a = k2.z.A(colors.link);
        themeBuilder.l = Typeface.create("sans-serif-medium", 0);
        themeBuilder.m = new float[]{1.3125F, 1.1875F, 1.0625F, 1.0625F, 1.0625F, 1.0625F};
        themeBuilder.k = 0;
        themeBuilder.e = k2.z.A(colors.muted);
        float density = this.density;
        // Scaled by density and truncated: density 3 gives 15, and density 2.625 gives 13.
        themeBuilder.g = (int) (5 * density);
        themeBuilder.h = k2.z.A(colors.code);
        themeBuilder.i = k2.z.A(colors.raisedPaper);
        int width = (int) (2 * density);
        // Clamped to at least 1, so density 0.4 (0.8, truncated to 0) still yields 1, while
        // density 2.75 gives 5.
        themeBuilder.c = width < 1 ? 1 : width;
        themeBuilder.d = k2.z.A(colors.borderStrong);
    }

    @Override
    public final void i(pa.h_2 visitorBuilder) {
        visitorBuilder.E(wm.p_2.class, new bj.b_2(builder, 1));
    }
}
