/*
 * Serializable status string, with email and expiry text that default to null when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ConnectorStatus(
  val status: String,
  val email: String? = null,
  val expiresAt: String? = null,
)
