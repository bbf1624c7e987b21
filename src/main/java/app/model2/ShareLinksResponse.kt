package app.model2

import kotlinx.serialization.Serializable

/**
 * A missing shares element decodes as an empty list instead of failing.
 */
@Serializable
data class ShareLinksResponse(
    val shares: List<BriefLink> = emptyList(),
)
