package app.model2

import kotlinx.serialization.Serializable

/**
 * Only requestId, name and authType are required, and the rest default to null.
 */
@Serializable
public data class CustomConnectorDraft(
    val requestId: String,
    val name: String,
    val authType: String,
    val expectedRevision: Int? = null,
    val url: String? = null,
    val bearer: String? = null,
    val headers: Map<String, String>? = null,
)
