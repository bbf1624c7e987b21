package app.model2

import kotlinx.serialization.Serializable

/**
 * None of the five fields has a default; all must be present.
 */
@Serializable
data class SealedBatch(
  val batchId: String,
  val streamId: String,
  val sequence: Int,
  val sessionId: String,
  val items: List<Any>,
)
