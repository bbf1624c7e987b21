/*
 * Serializable flag plus a list of logins, and neither property has a default.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
internal data class VaultOverview(
    val enabled: Boolean,
    val logins: List<String>,
)
