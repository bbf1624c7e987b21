/*
 * Stores the arguments for one of two composable calls and repeats that call when invoked with a
 * Composer. Mode 0, set by the first constructor, calls ReplyActions.showMenuItem, and mode 1, set
 * by the second, calls AgentUiKt.InfoCard. In both modes the stored flags, with the low bit set
 * and passed through updateChangedFlags, stand in for the changed argument, whose Integer value is
 * ignored.
 */
package app.ui2;

public final class ActionLambda7 implements kotlin.jvm.functions.Function2 {
    public final int mode;

    public final androidx.compose.ui.graphics.vector.ImageVector state;

    public final String name;

    public final String tag;

    public final kotlin.jvm.functions.Function0 action;

    public final int flags;

    public ActionLambda7(androidx.compose.ui.graphics.vector.ImageVector state, String name, String tag, kotlin.jvm.functions.Function0 action, int flags) {
        this.mode = 0;
        this.state = state;
        this.name = name;
        this.tag = tag;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Takes the same values as the first constructor in a different order, which keeps the two
     * overloads distinct; mode becomes 1.
     */
    public ActionLambda7(String name, String tag, kotlin.jvm.functions.Function0 action, androidx.compose.ui.graphics.vector.ImageVector state, int flags) {
        mode = 1;
        this.name = name;
        this.tag = tag;
        this.action = action;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (mode) {
            case 0:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changed).intValue();
                ReplyActions.showMenuItem(state, name, tag, action, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            // Any mode other than 0 lands here, and the constructors only ever set 0 or 1.
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changed).getClass();
                AgentUiKt.InfoCard(name, tag, action, state, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
