/*
 * A gadget member record; isPending is true only when status equals "pending" exactly.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetMember(
    val id: String,
    val status: String,
    val name: String? = null,
    val contact: String,
    val invitedAt: String? = null,
    val acceptedAt: String? = null,
) { val isPending get() = status == "pending" }
