/*
 * Holds an enabled flag fixed at construction, an atomic reference that starts out holding null,
 * and a y0_2 created with 0.0.
 */
package app.input;

import java.util.concurrent.atomic.AtomicReference;

import app.compose.y0_2;

public final class InputState {
    public final boolean enabled;
    public final AtomicReference currentRequest;
    public final y0_2 focusState;

    public InputState(boolean enabled) {
        this.enabled = enabled;
        currentRequest = new AtomicReference<>(null);
        focusState = new y0_2(0.0F);
    }
}
