/*
 * Holds one BriefCard and emits one of three pieces of card content, chosen by the $r8$classId
 * given at construction, when invoked with a Composer and a change mask: the title text (0), a
 * column with one row per bullet (1), or the star icon (any other value). Each branch first asks
 * the composer whether it must run, and if not, skipToGroupEnd keeps the earlier output. Only f$0
 * is shared, and each branch reads it fresh on every invocation.
 */
package app.ui2;

import app.model2.BriefCard;
import java.util.List;

public final class ComposeLambda implements dk.e_2 {
    public final int $r8$classId;
    public final BriefCard f$0;

    public ComposeLambda(BriefCard briefCard, int i) {
        this.$r8$classId = i;
        this.f$0 = briefCard;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                // The body runs only if shouldExecute agrees, given whether the low two mask bits
                // differ from 2 and the value of bit 0. For example, a mask of 2 gives false and
                // 0, letting the composer skip, while a mask of 1 gives true and 1.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    BriefCard briefCard = this.f$0;
                    String str = briefCard.title;
                    long color = AgentUiKt.getSubtextColor(composer);
                    // Completed cards with an intent get a text decoration.
                    o3.p0_2 textStyle = o3.p0_2.a(((l1.q6_2) composer.consume(l1.r6_2.a)).j, 0L, 0L, s3.k_2.h, null, 0L,
                            briefCard.intent != null && briefCard.completed ? z3.l_2.d : null, 0L, null, null, 16773115);
                    // UiCallbacks(26) is built and passed to n0 only when Q yields androidx.compose.runtime.Composer.Companion.getEmpty();
                    // otherwise the stored object is reused as the modifier callback.
                    Object remembered = composer.rememberedValue();
                    if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        remembered = new UiCallbacks(26);
                        composer.updateRememberedValue(remembered);
                    }
                    // The cast relies on this group's remembered slot holding the UiCallbacks
                    // object stored above.
                    dk.c_2 function1 = (dk.c_2) remembered;
                    l1.f6_2.b(str, l3.q_2.b(d2.o_2.a, false, function1), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            textStyle, composer, 0, 0, 131064);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    d2.o_2 modifierCompanion = d2.o_2.a;
                    // The column modifier starts from the bare companion modifier and is wrapped
                    // three times, taking 1.0, then the highlight tint with x0.e_2.b(14), then 16;
                    // the tint is read from the composer on each run.
                    d2.r_2 modifier = p0.f_2.D(j0.p_2.f(p0.g2_2.e(modifierCompanion, 1.0F), AgentUiKt.getHighlightTint(composer), x0.e_2.b(14)), 16);
                    float f2 = 8;
                    // The spacing value 8 held in f2 is reused for every bullet row below.
                    p0.x_2 columnPolicy = p0.w_2.a(p0.k_2.g(f2), d2.c_2.B, composer, 6);
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    p1.i1_2 localMap = composer.getCurrentCompositionLocalMap();
                    d2.r_2 materialized = d2.a_2.c(modifier, composer);
                    d3.f_2 nodeFactory = d3.g_2.b;
                    // Emits the layout node, creating it only while inserting.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // The policy, composition-local map, key hash and materialized modifier
                    // computed above are handed over in a fixed order keyed by d3.g_2 fields. The
                    // matching endNode is the last call of this branch, after all bullet rows.
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer);
                    p1.q_2.M(d3.g_2.e, localMap, composer);
                    p1.q_2.A(composer, hashCode, d3.g_2.g);
                    p1.q_2.I(composer, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, materialized, composer);
                    // A replace group with a fixed key wraps the loop, so a changing number of
                    // bullets stays inside one group; an empty list still emits the column, just
                    // with no rows.
                    composer.startReplaceGroup(-1544633208);
                    // The cast is unchecked, so a non-String element only fails when it is
                    // assigned to bullet.
                    for (String bullet : (List<String>) this.f$0.bullets) {
                        p0.b2_2 rowPolicy = p0.z1_2.a(p0.k_2.g(f2), d2.c_2.w, composer, 6);
                        int rowHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 rowLocalMap = composer.getCurrentCompositionLocalMap();
                        d2.r_2 rowMaterialized = d2.a_2.c(modifierCompanion, composer);
                        d3.f_2 rowNodeFactory = d3.g_2.b;
                        // Each bullet opens its own row node here and closes it with endNode at
                        // the end of the iteration, so rows never nest.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(rowNodeFactory);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer);
                        p1.q_2.M(d3.g_2.e, rowLocalMap, composer);
                        p1.q_2.A(composer, rowHashCode, d3.g_2.g);
                        p1.q_2.I(composer, d3.g_2.h);
                        p1.q_2.M(d3.g_2.d, rowMaterialized, composer);
                        // This is called after the node setup and before the text, so whatever it
                        // emits comes first inside the row.
                        j1.w0_2.a(6, composer);
                        o3.p0_2 textStyle2 = ((l1.q6_2) composer.consume(l1.r6_2.a)).k;
                        l1.f6_2.b(bullet, null, AgentUiKt.getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle2, composer, 0, 0,
                                131066);
                        composer.endNode();
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean starred = this.f$0.starred;
                    // Starred cards take the filled icon and un-starred ones the outline icon,
                    // each read from a delegate on ChatIconDefaults.
                    q2.f_2 icon = starred ? (q2.f_2) ChatIconDefaults.onStarFilled$delegate.getValue() : (q2.f_2) ChatIconDefaults.onStarOutline$delegate.getValue();
                    // The second argument follows the same flag; for example, starred true gives
                    // "Starred".
                    String str6 = starred ? "Starred" : "Star";
                    float f2 = 18;
                    d2.r_2 size = p0.g2_2.m(d2.o_2.a, f2);
                    long color;
                    if (starred) {
                        // A different group key per branch keeps the two colour reads in separate
                        // groups, so flipping starred replaces the group rather than reusing the
                        // other branch's slots.
                        composer.startReplaceGroup(-2067434454);
                        color = AgentUiKt.getMutedColor(composer);
                    } else {
                        composer.startReplaceGroup(-2067434067);
                        color = AgentUiKt.getIconTint(composer);
                    }
                    composer.endReplaceGroup();
                    l1.i1_2.b(icon, str6, size, color, composer, 384, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
