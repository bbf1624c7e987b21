/*
 * A serializable image reference with pixel dimensions, whose media type defaults to JPEG when
 * absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyLibraryImage(
    val fileId: String,
    val width: Int,
    val height: Int,
    val mediaType: String = "image/jpeg",
)
