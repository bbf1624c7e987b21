/*
 * Serializable source record; occurredLocalDate, text and location are optional and decode to null
 * when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefSource(
    val id: String,
    val kind: String,
    val recordId: String,
    val title: String,
    val occurredAt: String,
    val version: String,
    val occurredLocalDate: String? = null,
    val text: String? = null,
    val location: EchoLocationContext? = null
)
