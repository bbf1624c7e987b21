package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.q_2
import kotlin.jvm.internal.Ref
import org.maplibre.android.maps.d0_2

class MapViewDisposable(
    val lifecycle: q_2,
    val observer: MapLifecycleObserver,
    val wasResumed: Ref.BooleanRef,
    val mapView: d0_2,
    val wasDisposed: Ref.BooleanRef
) : DisposableEffectResult {
    /**
     * The observer is detached first; each later call runs only if its own flag was set.
     */
    override fun dispose() {
        lifecycle.b(observer)
        if (wasResumed.element) {
            mapView.s?.onPause()
        }
        if (wasDisposed.element) {
            mapView.b()
        }
    }
}
