package app.intelligence

import java.time.Instant

/** One photo collected into a moment: its asset id, capture time and optional coordinates. */
class MomentItem(val assetId: String, val date: Instant?, val latitude: Double?, val longitude: Double?) {
    /** Both coordinates are known. */
    fun hasLocation(): Boolean = latitude != null && longitude != null
}
