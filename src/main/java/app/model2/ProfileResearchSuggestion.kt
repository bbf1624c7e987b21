/*
 * Serializable suggestion; title and prompt are required, and body defaults to empty when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResearchSuggestion(
  val title: String,
  val body: String = "",
  val prompt: String,
)
