/*
 * Holds a list of GadgetInvite, which defaults to empty when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetInvitesResponse(
    val invites: List<GadgetInvite> = emptyList(),
)
