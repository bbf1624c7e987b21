/*
 * Serializable sticker record in which only createdAt may be omitted.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class MadeSticker(
  val id: String, val emoji: String, val title: String, val sha256: String, val bytes: Int,
  val createdAt: String = "",
)
