/*
 * Stores a title, message, confirm action, confirm text and dismiss action for
 * AppSettings.ConfirmationDialog. When invoked with a Composer it makes that call. The mode field
 * selects a branch, but both branches make the same call, so the result does not depend on mode.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentAction implements Function2 {
    public final int mode;
    public final String title;
    public final String message;
    public final Function0 onConfirm;
    public final String confirmText;
    public final Function0 onDismiss;
    public final int changed;
    public final int defaultFlags;

    /**
     * The last int is the mode, and the first two ints are the changed and default flags, in that
     * order.
     */
    public ContentAction(String str, String str2, Function0 action, String str3, Function0 action2, int i, int i2, int i3) {
        this.mode = i3;
        this.title = str;
        this.message = str2;
        this.onConfirm = action;
        this.confirmText = str3;
        this.onDismiss = action2;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            // The second argument is only null-checked, and the Composer cast happens while the
            // call's arguments are evaluated.
            case 0:
                ((Integer) obj2).getClass();
                // The lowest bit is set on changed before RecomposeScopeImplKt.updateChangedFlags
                // receives it, and defaultFlags is passed unchanged.
                AppSettings.ConfirmationDialog(this.title, this.message, this.onConfirm, this.confirmText, this.onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                AppSettings.ConfirmationDialog(this.title, this.message, this.onConfirm, this.confirmText, this.onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
