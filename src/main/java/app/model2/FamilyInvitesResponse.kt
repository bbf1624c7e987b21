/*
 * Serializable invites list; a missing invites key decodes as empty.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyInvitesResponse(
		val invites: List<InviteCode> = emptyList(),
)
