/*
 * Serializable pair of execution id and expiry string, both required.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class ToolClaim(val executionId: String, val expiresAt: String)
