package app.model2

import kotlinx.serialization.Serializable

/** One memory record. */
@Serializable
data class Memory(
  val id: String,
  val content: String,
  val categories: List<String>,
  val sourceIds: List<String>,
  val createdAt: String,
  val updatedAt: String,
  val expiresAt: String? = null
)
