/*
 * A serializable invite. invitedAt and expiresAt default to null and may be absent from the input.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyInvite(
    val id: String,
    val family: FamilyInviteName,
    val from: FamilyPerson,
    val invitedAt: String? = null,
    val expiresAt: String? = null
) {
        }
