/*
 * Dismisses an open dialog when this observer leaves the composition: onForgotten calls
 * params.onDismiss only when open is true and params is non-null.
 */
package app.ui2;

import androidx.compose.runtime.RememberObserver;

public final class DialogEffect implements RememberObserver {
    public final boolean open;
    public final DialogParams params;

    public DialogEffect(boolean open, DialogParams params) {
        this.open = open;
        this.params = params;
    }

    /**
     * Remembering or abandoning the observer does nothing.
     */
    @Override
    public final void onRemembered() {
    }

    @Override
    public final void onAbandoned() {
    }

    @Override
    public final void onForgotten() {
        if (this.open) {
            DialogParams dialogParams = this.params;
            if (dialogParams != null) {
                dialogParams.onDismiss.invoke();
            }
        }
    }
}
