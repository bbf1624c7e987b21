package app.rewind

import java.time.Instant

/**
 * Where the phone was during a Rewind, with the place names it was found in. [district] is left
 * out when the fix is too coarse for it.
 */
data class PlaceFix(
    val capturedAt: Instant,
    val accuracyMeters: Double,
    val city: String,
    val country: String,
    val district: String?,
)
