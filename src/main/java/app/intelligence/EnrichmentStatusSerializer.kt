package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 보강(지오코딩, 방문, 셀) 작업의 진행 상태.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.EnrichmentStatus")
data class EnrichmentStatus(
    val updatedAt: String,
    val geocoded: Int,
    val visits: Int,
    val visitsResolved: Int,
    val visitsWithVenue: Int,
    val cellsFetched: Int,
    val cellsPending: Int,
    val lastCellError: String? = null,
)
