package app.ui2;

import app.compose.ComposeUtils;
import app.compose.SnapshotState;

/**
 * Wraps one snapshot state, seeded with the boolean given to the constructor.
 */
public final class BooleanStateHolder {
    public final SnapshotState state;

    public BooleanStateHolder(boolean z) {
        this.state = ComposeUtils.mutableStateOf(z);
    }
}
