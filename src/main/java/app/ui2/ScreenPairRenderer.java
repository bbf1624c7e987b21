/*
 * Calls ScreenContent for kind 0, ScreenHeader for kind 1 and ScreenFooter for any other kind, all
 * from ContextUtils. Each call gets the same stored state and actions, plus the stored changed
 * value with bit 0 set.
 */
package app.ui2;

public final class ScreenPairRenderer implements dk.e_2 {
    public final int kind;
    public final app.feature.ScreenState state;
    public final app.feature.ScreenActions actions;
    public final int changed;

    public ScreenPairRenderer(app.feature.ScreenState state, app.feature.ScreenActions actions, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.actions = actions;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                {
                    // For example, a stored changed of 4 reaches updateChangedFlags as 5.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ContextUtils.ScreenContent(state, actions, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ContextUtils.ScreenHeader(state, actions, composer, changedFlags);
                    break;
                }
            default:
                {
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ContextUtils.ScreenFooter(state, actions, composer, changedFlags);
                    break;
                }
        }
        return pj.b0_2.a;
    }
}
