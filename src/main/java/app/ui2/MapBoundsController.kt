package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import app.core2.LayoutChangeListener
import app.model2.FamilyMapBounds
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import kotlin.math.min
import kotlin.math.roundToInt

/** Camera fit + projection owner for the Map level. */
class MapBoundsController {
    val mapState: MutableState<MapLibreMap?> = mutableStateOf(null)

    /**
     * Anyone reading projectToScreen runs again whenever this counter changes.
     */
    val readyGate = mutableIntStateOf(0)

    var mapView: MapView? = null

    /**
     * Holds the latest fitBounds call made before the view had a size. A later call overwrites it,
     * and a completed fit clears it.
     */
    var pendingBounds: Pair<FamilyMapBounds, Boolean>? = null

    /**
     * Recorded even when the fit is deferred.
     */
    var lastBounds: FamilyMapBounds? = null

    var leftPadding: Int = 0

    var topPadding: Int = 0

    /** Project a WGS84 coordinate to Compose [Offset] in the same coordinate space used by the map view. */
    fun projectToScreen(lat: Double, lng: Double): Offset? {
        // Reading the counter subscribes the caller to its changes.
        readyGate.intValue
        // Returns null until a map is attached.
        val map = mapState.value ?: return null
        val pointWrapper = map.projection.toScreenLocation(LatLng(lat, lng))
        val pointX = pointWrapper.x
        val pointY = pointWrapper.y
        return Offset(pointX, pointY)
    }

    /** Fit the camera to [bounds], deferring the call until the map view has a size. */
    fun fitBounds(bounds: FamilyMapBounds, animate: Boolean) {
        lastBounds = bounds
        val map = mapState.value
        val view = mapView
        // A view with zero width or height has not been laid out yet, so bounds cannot be fitted
        // to it.
        if (map == null || view == null || view.width == 0 || view.height == 0) {
            // Not ready — remember the request.
            pendingBounds = Pair(bounds, animate)
            return
        }
        pendingBounds = null
        // The insets are only applied while at least a quarter of the view stays uncovered.
        val drawerCovering = leftPadding + topPadding
        // With height 1000 and covering 200+300=500, 500 ≥ 250 keeps the insets. Covering 800
        // leaves 200, which is below 250, so the insets are dropped and the full height is used.
        val coveringOrNull = if (view.height - drawerCovering >= view.height / 4) drawerCovering else null
        val coveredByDrawer = coveringOrNull ?: 0
        val pxLeft = if (coveredByDrawer > 0) leftPadding else 0
        val pxTop = if (coveredByDrawer > 0) topPadding else 0
        // Tight framing: allow 12% breathing room.
        val minSide = min(view.width, view.height - coveredByDrawer)
        // Width 1080 with 2000−500 height gives minSide 1080, so pad is 129.6, rounded to 130.
        val pad = (minSide * 0.12f).roundToInt()
        val bounds = LatLngBounds.from(bounds.north, bounds.east, bounds.south, bounds.west)
        val calculation = CameraUpdateFactory.newLatLngBounds(bounds, pxLeft + pad, pxTop + pad, pad, pad)
        if (animate) {
            map.animateCamera(calculation)
        } else {
            map.moveCamera(calculation)
        }
    }

    private val self = mutableStateOf(this)
    private val idleListener = CameraIdleCounter(self)
    private val moveListener = MapLibreMap.OnCameraMoveListener { readyGate.intValue += 1 }
    private val layoutListener = LayoutChangeListener(self, 2)

    /** A new map keeps north up and flat: rotating and tilting gestures are off. */
    fun onMapReady(map: MapLibreMap) {
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isTiltGesturesEnabled = false
    }

    /**
     * Binds [view] and its [map]: camera moves, camera idle and the view's layout passes bump
     * [readyGate] (so projected markers follow), and a fit asked for before the map was ready runs now.
     */
    fun attach(view: MapView, map: MapLibreMap) {
        mapView = view
        mapState.value = map
        map.addOnCameraMoveListener(moveListener)
        map.addOnCameraIdleListener(idleListener)
        view.addOnLayoutChangeListener(layoutListener)
        readyGate.intValue += 1
        pendingBounds?.let { (bounds, animate) -> fitBounds(bounds, animate) }
    }

    /** Unbinds [view]; the map is forgotten only when [view] is the one attached. */
    fun detach(view: MapView) {
        view.removeOnLayoutChangeListener(layoutListener)
        val map = mapState.value
        if (map != null && mapView === view) {
            map.removeOnCameraMoveListener(moveListener)
            map.removeOnCameraIdleListener(idleListener)
            mapState.value = null
            mapView = null
        }
    }

    /** The screen point of a coordinate; off screen while no map is attached. */
    fun project(lat: Double, lng: Double): Offset = projectToScreen(lat, lng) ?: Offset(-10000f, -10000f)

    /** How much of the map's bottom the sheet and its controls cover, in pixels (the family map's trackInsets). */
    var bottomInset: Int = 0
}
