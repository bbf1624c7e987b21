package app.model2

import kotlinx.serialization.Serializable

/**
 * The answer to an upload request. Only status is required; absent headers are an empty map and
 * the other fields are null.
 */
@Serializable
internal data class UploadTicket(
    val status: String,
    val url: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val expiresAt: String? = null,
    val receipt: BatchReceipt? = null,
)
