package app.model2

import kotlinx.serialization.Serializable

/**
 * Only range is required; a missing assets key yields an empty list.
 */
@Serializable
data class MineResponse(
	val range: String,
	val from: String? = null,
	val assets: List<FamilyLibraryImage> = emptyList(),
) {
	companion object
}
