/*
 * Composable callback that draws one menu row: when Compose invokes it with a Composer, it passes
 * the stored label, ImageVector and click callback to one of two ReplyActions functions, and mode
 * picks which one.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ActionHandler3 implements Function2 {
    public final int mode;
    public final Function0 provider;
    public final ImageVector config;
    public final String label;

    public ActionHandler3(String str, ImageVector config, Function0 action, int i, int i2) {
        this.mode = i2;
        this.label = str;
        this.config = config;
        this.provider = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Mode 0 draws a message menu row; every other mode value, not only 1, falls through to
        // the reply menu item.
        switch (i) {
            case 0:
                // The incoming Integer is only null-checked above; both branches pass the same
                // fixed updateChangedFlags(7) result instead of it.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(7);
                ReplyActions.showMessageMenuRow(this.label, this.config, this.provider, composer, changedBits);
                break;
            default:
                int changedBits2 = RecomposeScopeImplKt.updateChangedFlags(7);
                ReplyActions.showReplyMenuItem(this.label, this.config, this.provider, composer, changedBits2);
                break;
        }
        return Unit.INSTANCE;
    }
}
