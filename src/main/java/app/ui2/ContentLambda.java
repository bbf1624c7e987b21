/*
 * Holds the arguments of an icon option or icon field so they can be run later as a composable
 * lambda that takes a composer and changed flags. invoke passes the stored texts, icon, flag,
 * action and defaults to ChatFormatter.iconOption when variant is 0, and to
 * FormComponents.iconField for any other variant. It then returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;

public final class ContentLambda implements Function2 {
    public final int variant;
    public final String firstText;
    public final String secondText;
    public final ImageVector icon;
    public final String thirdText;
    public final boolean flag;
    public final Function0 action;
    /**
     * Changed flags captured at creation and reused on every invoke.
     */
    public final int changed;
    public final int defaults;

    public ContentLambda(String firstText, String secondText, ImageVector icon, String thirdText, boolean flag,
            Function0 action, int changed, int defaults, int variant) {
        this.variant = variant;
        this.firstText = firstText;
        this.secondText = secondText;
        this.icon = icon;
        this.thirdText = thirdText;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // Bit 1 is ORed into the stored changed value before it goes through
                    // updateChangedFlags, so a stored 4 becomes 5 and a stored 5 stays 5.
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ChatFormatter.iconOption(firstText, this.secondText, icon, thirdText, flag, action, composer, flags,
                            defaults);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    FormComponents.iconField(firstText, this.secondText, icon, thirdText, flag, action, composer, flags,
                            defaults);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
