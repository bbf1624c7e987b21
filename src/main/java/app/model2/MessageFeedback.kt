/*
 * Serializable feedback record whose three fields have no defaults and must all be present.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MessageFeedback(
    val id: String,
    val rating: String,
    val createdAt: Double
)
