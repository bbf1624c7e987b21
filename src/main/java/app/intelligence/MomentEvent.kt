package app.intelligence

import java.time.Instant

/**
 * A moment closed from collected photos: its id, first and last capture time, the asset ids, the
 * mean coordinates of the located photos, its labels, and whether it is flagged (events closed by
 * AppUtils.appendMomentEvent are not).
 */
data class MomentEvent(
    val id: String,
    val start: Instant?,
    val end: Instant?,
    val assetIds: List<String>,
    val latitude: Double?,
    val longitude: Double?,
    val labels: List<String>,
    val flagged: Boolean,
)
