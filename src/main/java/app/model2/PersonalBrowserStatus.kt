/*
 * Serializable status snapshot in which only enabled and status are required; every other field
 * defaults to null when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class PersonalBrowserStatus(
    val enabled: Boolean,
    val status: String,
    val generation: String? = null,
    val controllerId: String? = null,
    val controlMode: String? = null,
    val title: String? = null,
    val submissionId: String? = null,
    val conversationId: String? = null,
    val expiresAt: String? = null,
    val error: String? = null,
)
