package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progress counters of the enrichment: geocoding, visits and cell fetches. */
@Serializable
@SerialName("com.cyvidex.intelligence.EnrichmentStatus")
internal data class EnrichmentStatus(
    var updatedAt: String,
    var geocoded: Int,
    var visits: Int,
    var visitsResolved: Int,
    var visitsWithVenue: Int,
    var cellsFetched: Int,
    var cellsPending: Int,
    var lastCellError: String? = null,
)
