/*
 * Serializable share-link record; kind becomes "reply" when omitted.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ShareLink(val id: String, val url: String, val title: String, val createdAt: String, val kind: String = "reply")
