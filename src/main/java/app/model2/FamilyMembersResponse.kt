/*
 * Serializable members list; a missing members key decodes as empty.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMembersResponse(
		val members: List<FamilyMember> = emptyList(),
)
