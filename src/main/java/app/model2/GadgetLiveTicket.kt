/*
 * Serializable data holding a url, ticket, node id and expiresIn value, with live left null when
 * absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetLiveTicket(
    val url: String,
    val ticket: String,
    val nodeId: String,
    val expiresIn: Int,
    val live: GadgetLive? = null,
) {
    companion object
}
