/*
 * Serializable record of a redirect URL and its expiry, both plain strings.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ConnectorAuthorization(
    val redirectURL: String,
    val expiresAt: String
)
