/*
 * One numbered batch of manifest items within a stream and session.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ManifestBatch(
    val batchId: String,
    val streamId: String,
    val sequence: Int,
    val sessionId: String,
    val items: List<ManifestItem>
)
