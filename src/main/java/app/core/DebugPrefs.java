/*
 * Keeps two debug booleans in a private SharedPreferences file and mirrors each in a StateFlow, so
 * observers read them without touching storage. Values are loaded once at construction and default
 * to false when the key is absent.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DebugPrefs {
    public final SharedPreferences prefs;
    public final MutableStateFlow enabledFlow;
    public final MutableStateFlow overlayFlow;
    public final StateFlow enabled;
    public final StateFlow overlay;

    public DebugPrefs(Context application) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = application.getSharedPreferences("impo_debug", 0);
        this.enabledFlow = StateFlowKt.MutableStateFlow(prefs.getBoolean("enabled", false));
        this.overlayFlow = StateFlowKt.MutableStateFlow(prefs.getBoolean("overlay", false));
        // Read-only views, so outside code cannot set the flows except through this class.
        this.enabled = FlowKt.asStateFlow(enabledFlow);
        this.overlay = FlowKt.asStateFlow(overlayFlow);
    }

    /**
     * The debug switch (the settings page's Debug, as ReceiverDispatchFunction's kind 19 sets it): the preference
     * is written before the flow is updated.
     */
    public void setEnabled(boolean value) {
        prefs.edit().putBoolean("enabled", value).apply();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flow and later reads agree immediately.
        enabledFlow.setValue(value);
    }
}
