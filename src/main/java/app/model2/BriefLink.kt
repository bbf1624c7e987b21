/*
 * Serializable pair of a display title and its URL string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefLink(
  val title: String,
  val url: String,
)
