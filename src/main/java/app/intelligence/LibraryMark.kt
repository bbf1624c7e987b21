/*
 * Serializable mutable pair of a nullable token and an access string.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class LibraryMark(
    var token: String?,
    var access: String,
)
