package app.model2

import kotlinx.serialization.Serializable

/**
 * One page of memories. memories is required; nextCursor is null on the last page.
 */
@Serializable
data class MemoryPage(
    val memories: List<Memory>,
    val nextCursor: String? = null,
)
