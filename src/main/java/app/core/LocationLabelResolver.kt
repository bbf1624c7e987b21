package app.core

import app.model2.FeedHelpers
import app.version.ServiceHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Resolves map coordinates to location labels through [geocoder].
 *
 * Labels are published per coordinate key. A point closer than 50 (as measured by
 * [FeedHelpers.haversineDistance]) to an already resolved point reuses that point's label, and each
 * coordinate key is requested only once.
 */
internal class LocationLabelResolver(private val geocoder: ServiceHolder) {

    val labelsState: StateFlow<Map<String, String>>
        get() = labelsStateInternal

    /** Resolves labels for the coordinates in [latLng] that have none yet. */
    suspend fun resolve(latLng: ArrayList<Pair<Double, Double>>) {
        for ((lat, lng) in latLng) {
            // The key is the exact Double text, so points a tiny distance apart get separate keys.
            val key = "$lat,$lng"
            if (labelsStateInternal.value.containsKey(key)) continue
            // Keys stay in pending even when the geocoder returns null, so a failed lookup is
            // never retried.
            if (!pending.add(key)) continue // already requested
            // The first cached point within range wins, even if a later one is closer.
            val label = cache.firstOrNull { (clat, clng, _) ->
                FeedHelpers.haversineDistance(clat, clng, lat, lng) < 50.0
            }?.third ?: geocoder.reverseGeocode(lat, lng)?.also {
                cache.add(Triple(lat, lng, it))
            }
            if (label != null) labelsStateInternal.value = labelsStateInternal.value + (key to label)
        }
    }

    // Coordinate key -> label.
    private val labelsStateInternal = MutableStateFlow<Map<String, String>>(emptyMap())
    private val cache = ArrayList<Triple<Double, Double, String>>() // resolved points with their labels
    private val pending = mutableSetOf<String>()          // coordinate keys already requested
}
