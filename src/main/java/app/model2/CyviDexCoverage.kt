/*
 * Serializable summary of indexed media counts and coverage flags, where every property has a
 * default, so decoding tolerates any absent field.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CyviDexCoverage(
    val indexed: Int = 0,
    val total: Int? = null,
    val photos: Int = 0,
    val videos: Int = 0,
    val screenshots: Int = 0,
    val oldest: String? = null,
    val newest: String? = null,
    val scope: String = "recent",
    val access: String = "full",
    val people: Boolean = false,
    val places: Boolean = false,
    val complete: Boolean = false
)
