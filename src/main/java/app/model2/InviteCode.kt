/*
 * Serializable invite code whose expiresAt may be absent from input.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class InviteCode(
    val value: String,
    val expiresAt: String = "",
)
