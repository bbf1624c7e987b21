/*
 * Serializable command record whose description defaults to empty when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetCommandInfo(
  val name: String,
  val description: String = "",
  val prototype: String,
)
