/*
 * Serializable pair of a family member and an optional invite code.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMemberWithCode(
    val member: FamilyMember,
    val code: InviteCode? = null,
)
