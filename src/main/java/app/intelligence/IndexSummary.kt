package app.intelligence

import kotlinx.serialization.Serializable

/** Counts and progress of the media index. */
@Serializable
data class IndexSummary(
    var indexedCount: Int = 0,
    var photoCount: Int = 0,
    var videoCount: Int = 0,
    var screenshotCount: Int = 0,
    var oldest: String? = null,
    var newest: String? = null,
    var unfinishedSlices: Int = 0,
    var failedCount: Int = 0,
    var isSearchable: Boolean = false,
    var updatedAt: String = "",
)
