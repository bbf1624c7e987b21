/*
 * Serializable photo list with a truncated flag; both have defaults, so either key may be absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyLibraryResponse(
    val photos: List<FamilyLibraryPhoto> = emptyList(),
    val truncated: Boolean = false,
)
