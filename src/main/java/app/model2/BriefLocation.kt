/*
 * Serializable record of a city, country, capture time and optional source.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class BriefLocation(
    val city: String,
    val country: String,
    val capturedAt: String,
    val source: String? = null,
)
