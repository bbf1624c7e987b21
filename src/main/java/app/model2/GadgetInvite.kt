/*
 * Holds a serializable invite record; only invitedAt and expiresAt may be omitted.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetInvite(
    val id: String,
    val gadget: GadgetInviteName,
    val from: GadgetInviteName,
    val invitedAt: String? = null,
    val expiresAt: String? = null
)
