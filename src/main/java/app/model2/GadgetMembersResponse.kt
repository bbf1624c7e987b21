/*
 * Serializable member list; a missing members field decodes as empty.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetMembersResponse(val members: List<GadgetMember> = emptyList())
