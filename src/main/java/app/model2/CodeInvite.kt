package app.model2

import kotlinx.serialization.Serializable

/** One invite: its family, sender, contact details and expiry. */
@Serializable
data class CodeInvite(
    val family: CodeInviteFamily,
    val from: FamilyPerson,
    val email: String? = null,
    val contact: String? = null,
    val expiresAt: String = "",
)
