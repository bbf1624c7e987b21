/*
 * Draws a captured painter as an icon in one of five styles chosen by caseIndex, each invoked with
 * a Composer and changed flags. Case 0 delegates to ContextUtils.renderIcon. Cases 1 and 2 draw it
 * directly with modifiers built from 18 and 20, tinted with the icon tint or the subtext colour.
 * Cases 3 and 4 first emit a layout node and draw the icon inside it, tinted with the theme's
 * inkSoft or passing 0L with the description "Stop Rewind".
 */
package app.ui2;

/**
 * Renders media playback controls
 */
public final class PlayerControlsLambda implements kotlin.jvm.functions.Function2 {
    public final int caseIndex;
    public final q2.f_2 painter;

    /**
     * This constructor ignores i and always selects case 0. The three-argument form with a byte
     * takes caseIndex from i.
     */
    public PlayerControlsLambda(q2.f_2 painter, int i) {
        this.caseIndex = 0;
        this.painter = painter;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                // Case 0 discards the incoming changed value and passes flags rebuilt from 1.
                ContextUtils.renderIcon(painter, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) obj;
                int flags = ((Number) changed).intValue();
                // Cases 1 to 4 use the incoming flags. When the low two bits equal 2,
                // shouldExecute can return false, and the group is then skipped with
                // skipToGroupEnd instead of drawing.
                if (c.shouldExecute((flags & 3) != 2, flags & 1)) {
                    androidx.compose.ui.Modifier modifier = p0.g2_2.m(androidx.compose.ui.Modifier.Companion, 18);
                    long tint = AgentUiKt.getIconTint(c);
                    l1.i1_2.b(painter, null, modifier, tint, c, 432, 0);
                } else {
                    c.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer c2 = (androidx.compose.runtime.Composer) obj;
                int flags2 = ((Number) changed).intValue();
                if (c2.shouldExecute((flags2 & 3) != 2, flags2 & 1)) {
                    androidx.compose.ui.Modifier modifier2 = p0.g2_2.m(androidx.compose.ui.Modifier.Companion, 20);
                    long color = AgentUiKt.getSubtextColor(c2);
                    l1.i1_2.b(painter, null, modifier2, color, c2, 432, 0);
                } else {
                    c2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer c3 = (androidx.compose.runtime.Composer) obj;
                int flags3 = ((Number) changed).intValue();
                if (c3.shouldExecute((flags3 & 3) != 2, flags3 & 1)) {
                    b3.r0_2 measurePolicy = p0.q_2.d(d2.c_2.g, false);
                    int hash = c3.getCompoundKeyHash();
                    p1.i1_2 localMap = c3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier mod = d2.a_2.c(androidx.compose.ui.Modifier.Companion, c3);
                    d3.f_2 nodeFactory = d3.g_2.b;
                    // startReusableNode must pair with endNode below. createNode runs only while
                    // the composer is inserting, and otherwise the existing node is reused with
                    // useNode.
                    c3.startReusableNode();
                    if (c3.getInserting()) {
                        c3.createNode(nodeFactory);
                    } else {
                        c3.useNode();
                    }
                    // The measure policy, composition locals, compound key hash and modifier are
                    // written into the node before the icon is drawn. The icon is emitted between
                    // startReusableNode and endNode, so it becomes the node's child.
                    p1.q_2.M(d3.g_2.f, measurePolicy, c3);
                    p1.q_2.M(d3.g_2.e, localMap, c3);
                    p1.q_2.A(c3, hash, d3.g_2.g);
                    p1.q_2.I(c3, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, mod, c3);
                    androidx.compose.ui.Modifier modifier3 = p0.g2_2.m(androidx.compose.ui.Modifier.Companion, 20);
                    // The tint is read from the ThemeColors provided through
                    // AgentUiKt.LocalColors, so it follows whatever colours are in scope at this
                    // point.
                    long tint = ((ThemeColors) c3.consume(AgentUiKt.LocalColors)).inkSoft;
                    l1.i1_2.b(painter, null, modifier3, tint, c3, 432, 0);
                    c3.endNode();
                } else {
                    c3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer c4 = (androidx.compose.runtime.Composer) obj;
                int flags4 = ((Number) changed).intValue();
                if (c4.shouldExecute((flags4 & 3) != 2, flags4 & 1)) {
                    b3.r0_2 measurePolicy2 = p0.q_2.d(d2.c_2.g, false);
                    int hash2 = c4.getCompoundKeyHash();
                    p1.i1_2 localMap2 = c4.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier mod2 = d2.a_2.c(androidx.compose.ui.Modifier.Companion, c4);
                    d3.f_2 nodeFactory2 = d3.g_2.b;
                    c4.startReusableNode();
                    if (c4.getInserting()) {
                        c4.createNode(nodeFactory2);
                    } else {
                        c4.useNode();
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy2, c4);
                    p1.q_2.M(d3.g_2.e, localMap2, c4);
                    p1.q_2.A(c4, hash2, d3.g_2.g);
                    p1.q_2.I(c4, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, mod2, c4);
                    androidx.compose.ui.Modifier modifier4 = p0.g2_2.m(androidx.compose.ui.Modifier.Companion, 18);
                    // Unlike the other cases, this one passes a content description and 0L as the
                    // tint, with different trailing integers.
                    l1.i1_2.b(painter, "Stop Rewind", modifier4, 0L, c4, 384, 8);
                    c4.endNode();
                } else {
                    c4.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The byte only tells this overload apart. caseIndex comes from i, and any value other than 0
     * to 3 falls to the default branch.
     */
    public PlayerControlsLambda(q2.f_2 painter, int i, byte b) {
        this.caseIndex = i;
        this.painter = painter;
    }
}
