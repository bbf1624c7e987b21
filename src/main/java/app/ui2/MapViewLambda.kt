/*
 * Returns, by caseIndex, a new DisposeTask for the map view when the index is 0, and otherwise the
 * map view itself.
 */
package app.ui2

import app.chat.compose.DisposeTask
import org.maplibre.android.maps.MapView

class MapViewLambda(val mapView: MapView, val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (caseIndex) {
            0 -> {
                return DisposeTask(mapView, 7)
            }

            else -> {
                return mapView
            }
        }
    }
}
