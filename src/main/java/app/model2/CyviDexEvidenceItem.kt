package app.model2

import app.model3.Serialized

/**
 * The empty companion object lets extensions be declared on the type.
 */
@Serialized
data class CyviDexEvidenceItem(
    val id: String,
    val kind: String?,
    val title: String?,
    val text: String?,
    val photos: Int,
    val hash: String,
) { companion object }
