package app.ui2

import androidx.compose.runtime.DisposableEffectResult

/**
 * What a call panel's DisposableEffect gives back (AudioListener kinds 1 and 4): kind 0 clears the
 * playing flag when the panel leaves, any other kind closes the session.
 */
class PanelDisposeResult(val panel: ViewerSession, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 0) panel.setActive(false) else panel.close()
    }
}
