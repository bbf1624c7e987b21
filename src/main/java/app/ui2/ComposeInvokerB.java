/*
 * Holds the eight inputs of ContextUtils.showDeviceRecovery and replays that call on invoke with
 * the given composer. The incoming flags are type-checked and dropped, and updateChangedFlags(1)
 * is passed in their place. The constructor's trailing int is not kept.
 */
package app.ui2;

import app.model2.DeviceRecovery;
import app.model2.DeviceRecoveryState;

public final class ComposeInvokerB implements dk.e_2 {
    public final DeviceRecovery recovery;
    public final DeviceRecoveryState recoveryState;
    public final String text;
    public final boolean enabled;
    public final dk.c_2 onFirstChange;
    public final dk.c_2 onSecondChange;
    public final dk.a_2 onAction;
    /**
     * Sent just before the composer, after the three callbacks.
     */
    public final boolean visible;

    public ComposeInvokerB(DeviceRecovery deviceRecovery, DeviceRecoveryState deviceRecoveryState, String text, boolean enabled, dk.c_2 onFirstChange, dk.c_2 onSecondChange, dk.a_2 onAction, boolean visible, int ignored) {
        this.recovery = deviceRecovery;
        this.recoveryState = deviceRecoveryState;
        this.text = text;
        this.enabled = enabled;
        this.onFirstChange = onFirstChange;
        this.onSecondChange = onSecondChange;
        this.onAction = onAction;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).getClass();
        ContextUtils.showDeviceRecovery(this.recovery, this.recoveryState, this.text, this.enabled, this.onFirstChange, this.onSecondChange, this.onAction, this.visible, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return pj.b0_2.a;
    }
}
