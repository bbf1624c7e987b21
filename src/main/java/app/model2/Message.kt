/*
 * Holds a serializable message record; clientId and receiptKey may be omitted.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val scope: String,
    val id: String,
    val role: String,
    val clientId: String? = null,
    val receiptKey: String? = null
)
