/*
 * Serializable wrapper that holds a single ShareLink under the key share.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkResponse(val share: ShareLink)
