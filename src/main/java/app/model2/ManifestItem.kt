/*
 * Serializable record of one audio segment: its time bounds, MIME type, byte size and optional
 * locations.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ManifestItem(
  val segmentId: String,
  val startedAt: String,
  val endedAt: String,
  val mimeType: String,
  val audioBytes: Int,
  val locations: List<String>? = null,
)
