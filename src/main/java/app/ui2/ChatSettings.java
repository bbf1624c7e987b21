package app.ui2;

import app.core.AppPreferences;

public final class ChatSettings {
    public static final LinkClickHandler lock = new LinkClickHandler();
    public static volatile ChatSettings instance;
    public final AppPreferences preferences;
    public final rk.z0_2 autoReadFlow;
    public final rk.z0_2 autoReadState;

    public ChatSettings(AppPreferences preferences) {
        this.preferences = preferences;
        // Starts from the stored "chat.autoRead" value, or false if it is missing. autoReadFlow
        // and autoReadState hold the same object.
        rk.z0_2 autoRead = rk.l_2.b(preferences.prefs.getBoolean("chat.autoRead", false));
        this.autoReadFlow = autoRead;
        this.autoReadState = autoRead;
    }
}
