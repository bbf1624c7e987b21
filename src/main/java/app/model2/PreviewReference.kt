package app.model2

import kotlinx.serialization.Serializable

/**
 * A preview referenced by id, with its size. All three fields lack defaults, so each must appear
 * when decoding.
 */
@Serializable
data class PreviewReference(
  val id: String,
  val width: Int,
  val height: Int
) {
  companion object
}
