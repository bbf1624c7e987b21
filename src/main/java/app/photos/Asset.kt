package app.photos

import java.time.Instant

/**
 * One photo as the device catalog sees it: a stable id plus the capture
 * date (when known) and dimensions.
 */
data class Asset(
    val id: String,
    val taken: Instant?,
    val width: Int,
    val height: Int,
)
