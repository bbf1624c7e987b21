/*
 * Undoes a map's lifecycle hookup when the Compose effect leaves: it removes the observer first,
 * then calls onPause and onStop on the MapView according to the two shared flags.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Ref
import org.maplibre.android.maps.MapView

class MapViewDisposable(
    val lifecycle: Lifecycle,
    val observer: MapLifecycleObserver,
    val wasResumed: Ref.BooleanRef,
    val mapView: MapView,
    val wasDisposed: Ref.BooleanRef
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        if (wasResumed.element) {
            mapView.onPause()
        }
        if (wasDisposed.element) {
            mapView.onStop()
        }
    }
}
