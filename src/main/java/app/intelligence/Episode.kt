package app.intelligence

import java.time.Instant
import java.util.UUID

/** A time block of photos with its location. */
public data class Episode(
    public val id: String,
    public val start: Instant?,    // Earliest photo timestamp, if any.
    public val end: Instant?,    // Latest photo timestamp, if any.
    public val assetIDs: List<UUID>,
    public val latitude: Double?,
    public val longitude: Double?,
    public val boundary: List<Point2>,
    public val isSingleton: Boolean
) {
    /**
     * Prints the full assetIDs and boundary lists, so the output grows with the episode. Update it
     * when properties change.
     */
    override fun toString(): String = "Episode(id=$id, start=$start, end=$end, assetIDs=$assetIDs, latitude=$latitude, longitude=$longitude, boundary=$boundary, isSingleton=$isSingleton)"
}
