package app.version

import android.content.Context
import app.geo.PlaceNameLookup

/** Holds the platform geocoder that turns map coordinates into place labels (LocationLabelResolver). */
class ServiceHolder(context: Context) {
    private val lookup = PlaceNameLookup(context.applicationContext)

    /** The merged form callers build (LocationTracker's fetcher: kind 4); every kind is the geocoder. */
    constructor(context: Context, kind: Int) : this(context)

    /**
     * The label of the place at [lat], [lng]: the first address's feature name, else its street,
     * else its locality; null when the device has no geocoder or the lookup fails.
     */
    suspend fun reverseGeocode(lat: Double, lng: Double): String? {
        val address = runCatching { lookup.address(lat, lng) }.getOrNull() ?: return null
        return listOf(address.featureName, address.thoroughfare, address.locality).firstOrNull { !it.isNullOrBlank() }
    }
}
