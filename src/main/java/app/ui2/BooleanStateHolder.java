package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.MutableState;

/**
 * Wraps one snapshot state, seeded with the boolean given to the constructor.
 */
public final class BooleanStateHolder {
    public final MutableState state;

    public BooleanStateHolder(boolean z) {
        this.state = ComposeUtils.mutableStateOf(z);
    }
}
