/*
 * Draws one button-like composable for a stored onClick, chosen by kind. Kinds 0, 3 and 4, plus
 * any value the default branch catches, call a named composable with fixed flags. Kinds 1 and 2
 * use the incoming flags to decide whether to run, and pass an icon from ApplicationSettings to
 * l1.x3.l.
 */
package app.ui2;

public final class PreviewRenderer implements dk.e_2 {
    public final int kind;
    /**
     * The only stored argument; every branch passes it as the click handler.
     */
    public final dk.a_2 onClick;

    public PreviewRenderer(int kind, dk.a_2 onClick) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ContextUtils.NavigationButton(onClick, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // Runs the body unless the low two flag bits equal 2 and the composer allows
                    // skipping: changed 2 may skip, while 1 or 3 makes it run. When the body is
                    // skipped, skipToGroupEnd keeps the composer's group structure in step.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        x1.d_2 icon = ApplicationSettings.closeIconContent;
                        // Only onClick, the icon, the composer and the two trailing integers carry
                        // values; the other parameters are given as null or false.
                        l1.x3.l(onClick, null, false, null, null, null, icon, composer, 805306368, 510);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 2:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Same skip logic and call as kind 1; only the icon content differs.
                        x1.d_2 icon = ApplicationSettings.backIconContent;
                        l1.x3.l(onClick, null, false, null, null, null, icon, composer, 805306368, 510);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 3:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // DismissButton gets 7 where the other direct calls use 1.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
                    ContextUtils.DismissButton(onClick, composer, changedFlags);
                    break;
                }
            case 4:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    GadgetScreens.gadgetSetupPrompt(onClick, composer, changedFlags);
                    break;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    FormComponents.RetryButton(onClick, composer, changedFlags);
                    break;
                }
        }
        return pj.b0_2.a;
    }

    /**
     * Takes the same onClick and kind as the first constructor, in a different order.
     */
    public PreviewRenderer(dk.a_2 onClick, int changed, int kind) {
        this.kind = kind;
        this.onClick = onClick;
    }
}
