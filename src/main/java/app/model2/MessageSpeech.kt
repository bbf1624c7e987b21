/*
 * Serializable record of a speech clip's URL, MIME type and expiry string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MessageSpeech(
    val url: String,
    val mimeType: String,
    val expiresAt: String
)
