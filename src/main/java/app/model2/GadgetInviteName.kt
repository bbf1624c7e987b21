/*
 * Serializable wrapper carrying a single required name string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetInviteName(
    val name: String,
)
