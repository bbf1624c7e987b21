package app.model2

import kotlinx.serialization.Serializable

/** A person shown on a code invite: a name and an optional image URL. */
@Serializable
data class CodeInvitePerson(val name: String, val imageUrl: String? = null)
