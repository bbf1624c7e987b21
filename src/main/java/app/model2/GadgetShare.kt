/*
 * A gadget share record: a role, member and pending counts that default to zero, and an optional
 * owner.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetShare(
    val role: String,
    val members: Int = 0,
    val pending: Int = 0,
    val owner: GadgetShareOwner? = null,
    val membershipId: String? = null,
)
