package app.intelligence

import java.time.Instant

/**
 * Lightweight projection of a library asset used for clustering (id, date, coords).
 */
data class ClusterAsset(
    var id: String = "",
    var date: Instant? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    /** Horizontal accuracy, when known. Null when unknown. */
    var horizontalAccuracy: Double? = null,
    /** True for screenshot assets. */
    var isScreenshot: Boolean = false,
) {
    /**
     * Both coordinates are needed. A latitude without a longitude does not count.
     */
    val hasCoordinates: Boolean get() = latitude != null && longitude != null
}
