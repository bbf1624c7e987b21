/*
 * Serializable response wrapping a single GadgetMember under the key member.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetMemberResponse(
	val member: GadgetMember,
) {
	companion object
}
