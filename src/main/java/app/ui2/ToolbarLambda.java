/*
 * Draws content for one ProfileLinkKind, picked by $r8$classId. Case 0 shows its text value alone
 * in the secondary text colour, and any other id emits a row holding the kind's icon followed by
 * its label. Both branches skip via skipToGroupEnd when shouldExecute declines, and both read
 * their colours and styles from the composer on each run.
 */
package app.ui2;

import app.model2.ProfileLinkKind;

public final class ToolbarLambda implements dk.e_2 {
    public final int $r8$classId;
    public final ProfileLinkKind f$0;

    public ToolbarLambda(ProfileLinkKind profileLinkKind, int i) {
        this.$r8$classId = i;
        this.f$0 = profileLinkKind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Uses the kind's text field, not the label field that the row branch shows.
                    l1.f6_2.b(this.f$0.text, null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 0,
                            24960, 241658);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int changed2 = (Integer) obj2;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    // The spacing value 10 and the fixed alignment feed the row policy built
                    // below, together with the mask 54.
                    d2.i_2 alignment = d2.c_2.x;
                    p0.i_2 arrangement = p0.k_2.g(10);
                    d2.o_2 modifierCompanion = d2.o_2.a;
                    // The row modifier is the companion wrapped by p0.f_2.H, with 14 in the first
                    // and last numeric positions and zeros between.
                    d2.r_2 paddingValues = p0.f_2.H(modifierCompanion, 14, 0.0F, 0.0F, 0.0F, 14);
                    p0.b2_2 rowPolicy = p0.z1_2.a(arrangement, alignment, composer2, 54);
                    int hashCode = Long.hashCode(composer2.getCompositeKeyHashCode());
                    p1.i1_2 localMap = composer2.getCurrentCompositionLocalMap();
                    d2.r_2 materialized = d2.a_2.c(paddingValues, composer2);
                    d3.f_2 nodeFactory = d3.g_2.b;
                    // Emits the row node, creating it only while inserting.
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    // Settings are handed over in the same fixed order as the other node
                    // emissions. Everything emitted before endNode, first the icon and then the
                    // label, becomes this row's content.
                    p1.q_2.M(d3.g_2.f, rowPolicy, composer2);
                    p1.q_2.M(d3.g_2.e, localMap, composer2);
                    p1.q_2.A(composer2, hashCode, d3.g_2.g);
                    p1.q_2.I(composer2, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, materialized, composer2);
                    ProfileLinkKind profileLinkKind = this.f$0;
                    // The icon comes from AiConsentScreenKt.toIcon for this kind, with null in the
                    // second position and a modifier from p0.g2_2.m with 18.
                    l1.i1_2.b(AiConsentScreenKt.toIcon(profileLinkKind), null, p0.g2_2.m(modifierCompanion, 18), AgentUiKt.getIconTint(composer2), composer2, 432, 0);
                    String str = profileLinkKind.label;
                    o3.p0_2 textStyle = ((l1.q6_2) composer2.consume(l1.r6_2.a)).h;
                    long color = AgentUiKt.getSubtextColor(composer2);
                    // The label gets a modifier from p0.g2_2.q with 84, the composer-supplied
                    // style h and the subtext colour.
                    l1.f6_2.b(str, p0.g2_2.q(modifierCompanion, 84), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer2, 48, 0,
                            131064);
                    composer2.endNode();
                } else {
                    composer2.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
