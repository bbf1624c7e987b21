/*
 * Exposes the chat auto-read flag as a MutableStateFlow. The flow is seeded once, at construction,
 * from the "chat.autoRead" preference, which reads as false when absent.
 */
package app.ui2;

import app.core.AppPreferences;

public final class ChatSettings {
    public static final LinkClickHandler lock = LinkClickHandler.INSTANCE;
    public static volatile ChatSettings instance;
    public final AppPreferences preferences;
    public final kotlinx.coroutines.flow.MutableStateFlow autoReadFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow autoReadState;

    public ChatSettings(AppPreferences preferences) {
        this.preferences = preferences;
        kotlinx.coroutines.flow.MutableStateFlow autoRead = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(preferences.prefs.getBoolean("chat.autoRead", false));
        this.autoReadFlow = autoRead;
        // Both fields hold the same flow object, so a value set through either one is seen through
        // the other.
        this.autoReadState = autoRead;
    }
}
