package app.core;

import ai.impo.ImpoApplication;

import android.content.SharedPreferences;

import app.streams.MutableState;
import app.streams.ReadOnlyState;
import app.streams.StateFlows;

/**
 * Holds the two debug switches, each read once from the "impo_debug" preferences at construction.
 * Both are false when their key is absent.
 */
public final class DebugPrefs {
    public final SharedPreferences prefs;
    public final MutableState enabledFlow;
    public final MutableState overlayFlow;
    public final ReadOnlyState enabled;
    public final ReadOnlyState overlay;

    public DebugPrefs(ImpoApplication application) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = application.getSharedPreferences("impo_debug", 0);
        this.enabledFlow = StateFlows.stateOf(prefs.getBoolean("enabled", false));
        this.overlayFlow = StateFlows.stateOf(prefs.getBoolean("overlay", false));
        // Readers get read-only views, so writes go only through enabledFlow and overlayFlow.
        this.enabled = StateFlows.asStateFlow(enabledFlow);
        this.overlay = StateFlows.asStateFlow(overlayFlow);
    }
}
