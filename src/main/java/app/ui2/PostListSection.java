/*
 * Emits one chapter block when invoked with a Composer and an Integer flag word. It opens an outer
 * node, then a row node with the chapter heading in the accent color and the text from
 * SessionScreensKt.formatElapsed. After that comes a node holding an accent-colored element and an
 * inner node with one NoteScreens.noteItem call per chapter item. The constructor captures the
 * chapter, color, session, token index and callback, and invoke only reads them. Nodes open with
 * startReusableNode and close with endNode in strict nesting, so the calls between them must keep
 * their order on every pass.
 */
package app.ui2;

import app.model2.EchoNoteChapter;
import app.model2.EchoNoteItem;
import app.model2.EchoSession;

import java.util.ArrayList;

public final class PostListSection implements dk.e_2 {
    public final EchoNoteChapter chapter;
    public final long accentColor;
    public final EchoSession session;
    public final TokenIndex tokenIndex;
    /**
     * Passed unchanged to NoteScreens.noteItem for every item. Nothing in this class calls it
     * directly.
     */
    public final dk.c_2 onAction;

    public PostListSection(EchoNoteChapter echoNoteChapter, long color, EchoSession echoSession, TokenIndex tokenIndex, dk.c_2 onAction) {
        this.chapter = echoNoteChapter;
        this.accentColor = color;
        this.session = echoSession;
        this.tokenIndex = tokenIndex;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Reads the flag word through Number, so any boxed Number works. A null argument throws
        // NullPointerException.
        int intValue = ((Number) obj2).intValue();
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            p0.i_2 spacing = p0.k_2.g(12);
            d2.h_2 alignment = d2.c_2.B;
            p0.x_2 columnPolicy = p0.w_2.a(spacing, alignment, composer, 6);
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            p1.i1_2 localMap = composer.getCurrentCompositionLocalMap();
            d2.o_2 fillSize = d2.o_2.a;
            d2.r_2 modifier = d2.a_2.c(fillSize, composer);
            d3.h_2.e_3.getClass();
            d3.f_2 chatColorScheme = d3.g_2.b;
            // Opens the outer node. On the first composition getInserting is true and createNode
            // builds it from chatColorScheme. On later passes useNode takes the existing node, so
            // the same sequence must run each pass for the slots to line up.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(chatColorScheme);
            } else {
                composer.useNode();
            }
            d3.e_2 chatCompositionLocal = d3.g_2.f;
            // Each opened node gets its values applied in the same order: the policy object built
            // just before it, the composition-local map, the key hash, the d3.g_2.h token, then
            // the modifier.
            p1.q_2.M(chatCompositionLocal, columnPolicy, composer);
            d3.e_2 chatCompositionLocal2 = d3.g_2.e;
            p1.q_2.M(chatCompositionLocal2, localMap, composer);
            // The long composite key is folded into an int by Long.hashCode and boxed here. The
            // later nodes hand their hash to hg.d_2.w together with the composer and the same
            // locals.
            Integer num = hashCode;
            d3.e_2 chatCompositionLocal3 = d3.g_2.g;
            p1.q_2.A(composer, num, chatCompositionLocal3);
            d3.d_2 chatShapeToken = d3.g_2.h;
            p1.q_2.I(composer, chatShapeToken);
            d3.e_2 chatCompositionLocal4 = d3.g_2.d;
            p1.q_2.M(chatCompositionLocal4, modifier, composer);
            d2.r_2 rowModifier = p0.g2_2.e(fillSize, 1.0f);
            p0.b2_2 rowPolicy = p0.z1_2.a(p0.k_2.e, d2.c_2.x, composer, 54);
            int hashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
            p1.i1_2 localMap2 = composer.getCurrentCompositionLocalMap();
            d2.r_2 modifier2 = d2.a_2.c(rowModifier, composer);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(chatColorScheme);
            } else {
                composer.useNode();
            }
            p1.q_2.M(chatCompositionLocal, rowPolicy, composer);
            p1.q_2.M(chatCompositionLocal2, localMap2, composer);
            hg.d_2.w(hashCode2, composer, chatCompositionLocal3, composer, chatShapeToken);
            p1.q_2.M(chatCompositionLocal4, modifier2, composer);
            String str = this.chapter.heading;
            // The guard tests the literal 1.0f, which is above zero, so q0.a_2.a is not reached
            // from this line.
            if (!(1.0f > 0.0d)) {
                q0.a_2.a("invalid weight; must be greater than zero");
            }
            p0.h1_2 chatWeight = new p0.h1_2(1.0f, false);
            o3.p0_2 textStyle = NoteScreens.largeTextStyle;
            long color = this.accentColor;
            // Lighter tint on dark backgrounds
            float alpha = k2.z.t(((l1.n0_2) composer.consume(l1.o0_2.a)).n) < 0.5f ? 0.16f : 0.12f;

            // Worked example: when k2.z.t returns 0.3 the alpha is 0.16, and at 0.5 or above it is
            // 0.12. accentColor at that alpha is combined with the weight and x0.e_2.b(8), then
            // padded by 10 and 6.
            modifier2 = p0.f_2.E(j0.p_2.f(chatWeight, k2.t.c(alpha, color), x0.e_2.b(8)), 10, 6);
            // The slot holds Composer.Companion.getEmpty() only on the first pass. semanticsBlock
            // is stored once and the same object is read back on every later pass.
            Object remembered = composer.rememberedValue();
            if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered = ClickableTextStyleSection.semanticsBlock;
                composer.updateRememberedValue(remembered);
            }
            l1.f6_2.b(str, l3.q_2.b(modifier2, false, (dk.c_2) remembered), color, nm.b_2.v(16), null, null, 0L, null, nm.b_2.v(21), 0, false, 0, 0, null, composer, 24576, 48, 260072);
            p0.f_2.g(p0.g2_2.q(fillSize, 12), composer);
            // formatElapsed takes the session start first and the chapter start second, and
            // swapping them changes the text shown. The style is derived from field n of the
            // consumed l1.q6_2.
            l1.f6_2.b(SessionScreensKt.formatElapsed(this.session.startedAt, this.chapter.startedAt), null, AgentUiKt.getSecondaryTextColor(composer), nm.b_2.v(10), null, null, 0L, null, 0L, 0, false, 0, 0, o3.p0_2.a(((l1.q6_2) composer.consume(l1.r6_2.a)).n, 0L, 0L, null, null, 0L, null, 0L, null, null, 16777151), composer, 24576, 0, 131050);
            // Closes the heading row. The next node is its sibling inside the outer node.
            composer.endNode();
            float f2 = 0.0f;
            d2.r_2 paddedModifier = p0.f_2.t(p0.f_2.H(fillSize, 12, f2, f2, f2, 14));
            p0.b2_2 dividerRowPolicy = p0.z1_2.a(p0.k_2.a, d2.c_2.w, composer, 0);
            int hashCode3 = Long.hashCode(composer.getCompositeKeyHashCode());
            p1.i1_2 localMap3 = composer.getCurrentCompositionLocalMap();
            d2.r_2 modifier3 = d2.a_2.c(paddedModifier, composer);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(chatColorScheme);
            } else {
                composer.useNode();
            }
            p1.q_2.M(chatCompositionLocal, dividerRowPolicy, composer);
            p1.q_2.M(chatCompositionLocal2, localMap3, composer);
            hg.d_2.w(hashCode3, composer, chatCompositionLocal3, composer, chatShapeToken);
            p1.q_2.M(chatCompositionLocal4, modifier3, composer);

            // accentColor is passed here too, so the heading text, its tint and this element all
            // follow the color given to the constructor.
            p0.q_2.a(j0.p_2.f(p0.g2_2.c(p0.g2_2.q(fillSize, 2), 1.0f), color, k2.z.b), composer, 0);

            d2.r_2 itemsModifier = p0.f_2.H(fillSize, 16, 2, f2, 2, 4);

            p0.x_2 itemsPolicy = p0.w_2.a(p0.k_2.g(12), alignment, composer, 6);
            int hashCode4 = Long.hashCode(composer.getCompositeKeyHashCode());
            p1.i1_2 localMap4 = composer.getCurrentCompositionLocalMap();
            d2.r_2 modifier4 = d2.a_2.c(itemsModifier, composer);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(chatColorScheme);
            } else {
                composer.useNode();
            }
            p1.q_2.M(chatCompositionLocal, itemsPolicy, composer);
            p1.q_2.M(chatCompositionLocal2, localMap4, composer);
            hg.d_2.w(hashCode4, composer, chatCompositionLocal3, composer, chatShapeToken);
            p1.q_2.M(chatCompositionLocal4, modifier4, composer);
            // The replace group with this fixed key brackets the item loop, so its variable number
            // of children sit in their own group. It must be ended before the enclosing node is
            // closed.
            composer.startReplaceGroup(1672419046);
            // toItems is called again on every pass. An empty list emits no items, but the group
            // is still opened and closed. Items are read by index and cast to EchoNoteItem, so any
            // other element type fails with ClassCastException.
            ArrayList arrayList = this.chapter.toItems();
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                EchoNoteItem node = (EchoNoteItem) arrayList.get(index);
                o3.p0_2 textStyle2 = NoteScreens.smallTextStyle;
                NoteScreens.noteItem(node, 0, this.tokenIndex, this.onAction, textStyle2, composer, 24624, 0);
            }
            composer.endReplaceGroup();
            // The three endNode calls close, in order, the items node, the node holding the
            // accent-colored element, and the outer node. Each matches one startReusableNode
            // above.
            composer.endNode();
            composer.endNode();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return pj.b0_2.a;
    }
}
