/*
 * Wraps a call to FamilyMapKt.LocationStatusMessage as a two-argument callback. The callback
 * passes a stored permission, action and flags value along with the Composer it receives.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.core.LocationPermission;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function2 {
    public final int mode;
    public final LocationPermission permission;
    public final Function0 action;
    /**
     * Invoke sets the lowest bit of changed before RecomposeScopeImplKt.updateChangedFlags
     * receives it.
     */
    public final int changed;

    public ActionInvoker(LocationPermission locationPermission, Function0 action, int i, int i2) {
        this.mode = i2;
        this.permission = locationPermission;
        this.action = action;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed with intValue and its value is ignored, so a null there
        // throws NullPointerException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // mode comes from the constructor's last argument, and both branches make the same call.
        switch (this.mode) {
            case 0:
                FamilyMapKt.LocationStatusMessage(this.permission, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                FamilyMapKt.LocationStatusMessage(this.permission, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
