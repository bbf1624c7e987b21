package app.ui2;

/**
 * Renders media playback controls
 */
public final class PlayerControlsLambda implements dk.e_2 {
    /**
     * Chooses which icon variant invoke draws. It is fixed at construction and never changes.
     */
    public final int caseIndex;
    public final q2.f_2 painter;

    /**
     * This constructor always sets caseIndex to 0 and does not store the int argument. Use the
     * three-argument constructor to pick any other case.
     */
    public PlayerControlsLambda(q2.f_2 painter, int i) {
        this.caseIndex = 0;
        this.painter = painter;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                p1.p_2 composer = (p1.p_2) obj;
                ((Number) changed).intValue();
                ContextUtils.renderIcon(painter, composer, p1.q_2.P(1));
                return pj.b0_2.a;
            case 1:
                p1.p_2 c = (p1.p_2) obj;
                int flags = ((Number) changed).intValue();
                // Cases 1 to 3 and the default draw only when this check passes. It takes bit 0 of
                // flags and whether the low two bits differ from 2 (flags = 2 gives false).
                // Otherwise the else branch calls W() and nothing is drawn.
                if (app.action.T(flags & 1, (flags & 3) != 2)) {
                    d2.r_2 modifier = p0.g2_2.m(d2.o_2.a, 18);
                    long tint = AgentUiKt.getIconTint(c);
                    l1.i1_2.b(painter, null, modifier, tint, c, 432, 0);
                } else {
                    app.action.W();
                }
                return pj.b0_2.a;
            case 2:
                p1.p_2 c2 = (p1.p_2) obj;
                int flags2 = ((Number) changed).intValue();
                if (app.model.T(flags2 & 1, (flags2 & 3) != 2)) {
                    d2.r_2 modifier2 = p0.g2_2.m(d2.o_2.a, 20);
                    long color = AgentUiKt.getSubtextColor(c2);
                    l1.i1_2.b(painter, null, modifier2, color, c2, 432, 0);
                } else {
                    app.model.W();
                }
                return pj.b0_2.a;
            case 3:
                p1.p_2 c3 = (p1.p_2) obj;
                int flags3 = ((Number) changed).intValue();
                if (config.T(flags3 & 1, (flags3 & 3) != 2)) {
                    b3.r0_2 measurePolicy = p0.q_2.d(d2.c_2.g, false);
                    int hash = Long.hashCode(config.T);
                    p1.i1_2 localMap = c3.l();
                    d2.r_2 mod = d2.a_2.c(d2.o_2.a, c3);
                    d3.f_2 nodeFactory = d3.g_2.b;
                    // g0() and p(true) bracket the steps for this node. Keep the k/q0 choice, the
                    // M/A/I calls and the icon draw between them, in this order.
                    c3.g0();
                    if (config.S) {
                        c3.k(nodeFactory);
                    } else {
                        c3.q0();
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, c3);
                    p1.q_2.M(d3.g_2.e, localMap, c3);
                    p1.q_2.A(c3, hash, d3.g_2.g);
                    p1.q_2.I(c3, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, mod, c3);
                    d2.r_2 modifier3 = p0.g2_2.m(d2.o_2.a, 20);
                    long tint = ((ThemeColors) c3.j(AgentUiKt.LocalColors)).inkSoft;
                    l1.i1_2.b(painter, null, modifier3, tint, c3, 432, 0);
                    c3.p(true);
                } else {
                    config.W();
                }
                return pj.b0_2.a;
            default:
                p1.p_2 c4 = (p1.p_2) obj;
                int flags4 = ((Number) changed).intValue();
                if (text.T(flags4 & 1, (flags4 & 3) != 2)) {
                    b3.r0_2 measurePolicy2 = p0.q_2.d(d2.c_2.g, false);
                    int hash2 = Long.hashCode(text.T);
                    p1.i1_2 localMap2 = c4.l();
                    d2.r_2 mod2 = d2.a_2.c(d2.o_2.a, c4);
                    d3.f_2 nodeFactory2 = d3.g_2.b;
                    c4.g0();
                    if (text.S) {
                        c4.k(nodeFactory2);
                    } else {
                        c4.q0();
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy2, c4);
                    p1.q_2.M(d3.g_2.e, localMap2, c4);
                    p1.q_2.A(c4, hash2, d3.g_2.g);
                    p1.q_2.I(c4, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, mod2, c4);
                    d2.r_2 modifier4 = p0.g2_2.m(d2.o_2.a, 18);
                    // Only the default case passes a content description and a zero tint. The
                    // other cases pass null and a theme colour.
                    l1.i1_2.b(painter, "Stop Rewind", modifier4, 0L, c4, 384, 8);
                    c4.p(true);
                } else {
                    text.W();
                }
                return pj.b0_2.a;
        }
    }

    /**
     * Stores i as caseIndex. The byte parameter is never read and only separates this signature
     * from the two-argument one.
     */
    public PlayerControlsLambda(q2.f_2 painter, int i, byte b) {
        this.caseIndex = i;
        this.painter = painter;
    }
}
