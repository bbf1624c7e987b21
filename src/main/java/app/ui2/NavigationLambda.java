package app.ui2;

/**
 * Renders a placeholder, an account row or a footer for the given modifier
 */
public final class NavigationLambda implements dk.e_2 {
    public final int caseIndex;
    public final d2.r_2 modifier;

    /**
     * The first int is not stored. The second becomes caseIndex.
     */
    public NavigationLambda(int i, int i2, d2.r_2 mod) {
        this.caseIndex = i2;
        this.modifier = mod;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // 0 renders the placeholder and 1 the account row. Any other value renders the footer.
        switch (caseIndex) {
            case 0:
                p1.p_2 composer = (p1.p_2) obj;
                ((Number) changed).intValue();
                int flags = p1.q_2.P(1);
                MapComposablesKt.Placeholder(modifier, composer, flags);
                break;
            case 1:
                p1.p_2 composer2 = (p1.p_2) obj;
                ((Number) changed).intValue();
                // Only the account row passes P(7); the other cases pass P(1).
                int flags2 = p1.q_2.P(7);
                ContextUtils.renderAccountRow(modifier, composer2, flags2);
                break;
            default:
                p1.p_2 composer3 = (p1.p_2) obj;
                ((Number) changed).intValue();
                int flags3 = p1.q_2.P(1);
                ContextUtils.renderFooter(modifier, composer3, flags3);
                break;
        }
        return pj.b0_2.a;
    }
}
