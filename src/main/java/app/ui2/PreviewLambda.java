/*
 * Composable content that emits one layout node, with a modifier built from the captured padding
 * and the string "message.menu.preview", around a message. When enabled, it draws the message as
 * plain text in the theme's text colour and the body style; otherwise it renders the message
 * through MarkdownParser.
 */
package app.ui2;

public final class PreviewLambda implements kotlin.jvm.functions.Function2 {
    public final float padding;
    public final ThemeColors style;
    public final String message;
    public final boolean enabled;
    public PreviewLambda(float spacing, boolean enabled, ThemeColors theme, String label) {
        padding = spacing;
        this.enabled = enabled;
        style = theme;
        message = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer;
        androidx.compose.runtime.Composer composer1 = (androidx.compose.runtime.Composer) composerArg;
        int i = (Integer) changedArg;
        if (composer1.shouldExecute((i & 3) != 2, i & 1)) {
            d2.r_2 modifier = e3.j0_2.t(p0.f_2.D(j0.p_2.t(p0.g2_2.i(p0.g2_2.e(
                            d2.o_2.a, 1.0f), 0.0f, padding, 1), j0.p_2.s(composer1), false, true), 16), "message.menu.preview");
            b3.r0_2 payload = p0.q_2.d(d2.c_2.a, false);
            // The hash, local map and modifier are gathered before the node starts because they
            // are written into it right after it is created or reused.
            int i1 = Long.hashCode(composer1.getCompositeKeyHashCode());
            p1.i1_2 scper = composer1.getCurrentCompositionLocalMap();
            d2.r_2 context = d2.a_2.c(modifier, composer1);
            d3.h_2.e_3.getClass();
            d3.f_2 chatColorScheme = d3.g_2.b;
            // Inserting means first composition, so a node is created from the factory; otherwise
            // the existing node is reused. In both cases the setter calls below fill it, and
            // endNode must close it.
            composer1.startReusableNode();
            if (composer1.getInserting()) {
                composer1.createNode(chatColorScheme);
            } else {
                composer1.useNode();
            }
            p1.q_2.M(d3.g_2.f, payload, composer1);
            p1.q_2.M(d3.g_2.e, scper, composer1);
            p1.q_2.A(composer1, i1, d3.g_2.g);
            p1.q_2.I(composer1, d3.g_2.h);
            p1.q_2.M(d3.g_2.d, context, composer1);
            // Each branch uses its own replace-group key, so flipping enabled swaps the subtree
            // instead of reusing slots from the other rendering path.
            if (enabled) {
                composer1.startReplaceGroup(-3352295);
                o3.p0_2 markdownText = AgentUiKt.bodyTextStyle;
                composer = composer1;
                l1.f6_2.b(message, null, style.textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, markdownText, composer1, 0, 12582912, 131066);
                composer.endReplaceGroup();
            } else {
                composer1.startReplaceGroup(-415747615);
                composer = composer1;
                MarkdownParser.render(message, null, false, null, false, null, false, null, false, null, null, null, 0, true, composer1, 1597440, 3072, 8110);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            composer1.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
