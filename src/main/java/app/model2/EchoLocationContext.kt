package app.model2

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty object decodes.
 */
@Serializable
data class EchoLocationContext(
    val spans: List<String> = emptyList(),
    val label: String? = null,
    val source: String? = null,
    val truncated: Boolean = false,
)
