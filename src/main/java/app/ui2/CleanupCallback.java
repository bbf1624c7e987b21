/*
 * Cleans up a Compose DisposableEffect by calling disconnect on the held ViewerSession when the
 * effect is disposed.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;

public final class CleanupCallback implements DisposableEffectResult {
    public final int kind;
    public final ViewerSession target;

    public CleanupCallback(ViewerSession target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        // Both branches run the same call, so the kind value does not change what dispose does.
        switch (this.kind) {
            case 0:
                this.target.disconnect();
                break;
            default:
                this.target.disconnect();
                break;
        }
    }
}
