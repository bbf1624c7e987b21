/*
 * Serializable release envelope; schemaVersion, platform and channel have no defaults, and latest
 * may be null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Envelope(
    val schemaVersion: Int,
    val platform: String,
    val channel: String,
    val latest: AppRelease?,
)
