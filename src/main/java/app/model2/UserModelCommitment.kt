/*
 * Serializable commitment record; status defaults to "open" when absent, and counterpart, dueAt
 * and closedAt default to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class UserModelCommitment(
    val id: String,
    val direction: String,
    val counterpart: String? = null,
    val what: String,
    val dueAt: String? = null,
    val status: String = "open",
    val closedAt: String? = null,
)
