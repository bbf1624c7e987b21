package app.ui2;

import app.compose.Cleanup;

/**
 * On release, this sets the shared defaultVisible state back to false.
 */
public final class ResetFlagAction implements Cleanup {

    @Override
    public final void onRelease() {
        ComponentDefaults.defaultVisible.setValue(java.lang.Boolean.FALSE);
    }
}
