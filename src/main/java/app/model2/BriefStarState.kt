/*
 * Serializable pair of a status string and a starred flag.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefStarState(
    val status: String,
    val starred: Boolean,
)
