/*
 * Serializable fact whose source may be absent and then defaults to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResearchFact(
    val text: String,
    val source: String? = null
)
