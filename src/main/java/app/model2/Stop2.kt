package app.model2

import java.time.Instant

/** A stay at one place, with its time span and coordinates. */
data class Stop2(
    val place: String,
    val start: Instant,
    val end: Instant,
    val latitude: Double,
    val longitude: Double,
) {
    /**
     * Prints "Stop(" rather than the class name Stop2.
     */
    override fun toString(): String =
        "Stop(place=" + place + ", start=" + start + ", end=" + end + ", latitude=" + latitude + ", longitude=" + longitude + ")"
}
