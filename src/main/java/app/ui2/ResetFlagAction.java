/*
 * Effect cleanup that sets the shared ComponentDefaults.Active state back to false when Compose
 * disposes it.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;

public final class ResetFlagAction implements DisposableEffectResult {

    @Override
    public final void dispose() {
        ComponentDefaults.Active.setValue(java.lang.Boolean.FALSE);
    }
}
