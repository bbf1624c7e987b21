/*
 * Wraps one of three modifier-only composables behind invoke(Composer, changed), picking by
 * caseIndex. Case 0 calls MapComposablesKt.Placeholder, case 1 calls
 * ContextUtils.renderAccountRow, and any other value calls ContextUtils.renderFooter.
 */
package app.ui2;

/**
 * Renders a placeholder, an account row or a footer for the given modifier
 */
public final class NavigationLambda implements dk.e_2 {
    public final int caseIndex;
    public final d2.r_2 modifier;

    /**
     * caseIndex comes from the second int, i2, and the first int is not stored.
     */
    public NavigationLambda(int i, int i2, d2.r_2 mod) {
        this.caseIndex = i2;
        this.modifier = mod;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                MapComposablesKt.Placeholder(modifier, composer, flags);
                break;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                // This branch alone builds its flags from 7, while the other two cases build them
                // from 1. In every case the changed value passed to invoke is discarded.
                int flags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
                ContextUtils.renderAccountRow(modifier, composer2, flags2);
                break;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                int flags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.renderFooter(modifier, composer3, flags3);
                break;
        }
        return pj.b0_2.a;
    }
}
