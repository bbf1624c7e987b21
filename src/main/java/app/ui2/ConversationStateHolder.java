package app.ui2;

import app.compose.ComposeUtils;
import app.compose.SnapshotState;

public final class ConversationStateHolder {
    /**
     * The state starts as null, and count stays null until it is assigned.
     */
    public final SnapshotState state = ComposeUtils.mutableStateOf(null);
    public Integer count;
}
