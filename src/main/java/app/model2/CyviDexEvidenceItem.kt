/*
 * Holds one serializable evidence record with its id, kind, title, text, photo count and hash.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CyviDexEvidenceItem(
    val id: String,
    val kind: String,
    val title: String,
    val text: String,
    val photos: Int,
    val hash: String,
) { companion object }
