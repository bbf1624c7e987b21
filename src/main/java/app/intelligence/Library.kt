/*
 * Serializable library counts and day bounds. Each field has a default, so absent input fields
 * decode as zero or null.
 */
package app.intelligence

import kotlinx.serialization.Serializable

/** Aggregate counts for the library. */
@Serializable
data class Library(
    var indexed: Int = 0,
    var photos: Int = 0,
    var videos: Int = 0,
    var screenshots: Int = 0,
    var firstDay: String? = null,
    var lastDay: String? = null,
) {
    companion object
}
