package app.chat.compose

import androidx.compose.runtime.DisposableEffectResult
import org.maplibre.android.maps.MapView

/**
 * The onDispose side of the app's DisposableEffects, one class for all of them: [kind] says what
 * [target] is and how it is let go. Kind 7: a map view (MapViewLambda) is destroyed when its effect
 * leaves the composition. The other kinds' callers (UiLambdaDispatch, FamilyLambda,
 * MapDisposableEffect) are not in the build yet.
 */
class DisposeTask(val target: Any?, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            7 -> (target as MapView).onDestroy()
            // Kind 13: the Rewind audio player (UiLambdaDispatch kind 20) is released.
            13 -> (target as app.ui2.PlayerController).release()
            // Kind 14: a voice-input hold (UiLambdaDispatch kind 23) is let go.
            14 -> (target as app.rewind.SessionHandle).release()
            else -> throw UnsupportedOperationException("DisposeTask kind $kind")
        }
    }
}
