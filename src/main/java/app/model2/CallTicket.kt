/*
 * Serializable call ticket: URL, ticket string, expiry value and optional call state.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CallTicket(
    val url: String,
    val ticket: String,
    val expiresIn: Int,
    val call: CallState? = null,
)
