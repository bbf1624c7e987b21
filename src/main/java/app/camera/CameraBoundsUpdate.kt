/*
 * Holds a LatLngBounds plus four padding values and, as a CameraPositionProvider, turns them into
 * a camera position through the map it is given. Equality, hashing and toString treat padding by
 * content, not by array identity.
 */
package app.camera

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap

class CameraBoundsUpdate(val bounds: LatLngBounds, left: Int, top: Int, right: Int, bottom: Int) :
    CameraPositionProvider {
    /**
     * Padding is kept in left, top, right, bottom order; because it is an array, equals and
     * hashCode below use contentEquals and contentHashCode.
     */
    val padding = intArrayOf(left, top, right, bottom)

    override fun computeCameraPosition(maplibreMap: MapLibreMap): CameraPosition {
        val projection = maplibreMap.d
        return maplibreMap.b(
            bounds,
            padding,
            projection.c(),
            projection.e()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || CameraBoundsUpdate::class.java != other::class.java) return false
        val that = other as CameraBoundsUpdate
        if (bounds != that.bounds) return false
        return padding.contentEquals(that.padding)
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        result = 31 * result + padding.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "CameraBoundsUpdate{bounds=$bounds, padding=${padding.contentToString()}}"
    }
}
