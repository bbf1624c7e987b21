package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.MutableState;

public final class ConversationStateHolder {
    /**
     * The state starts as null, and count stays null until it is assigned.
     */
    public final MutableState state = ComposeUtils.mutableStateOf(null);
    public Integer count;
}
