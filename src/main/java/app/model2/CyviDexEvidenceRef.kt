package app.model2

import kotlinx.serialization.Serializable

/**
 * Points a CyviDex statement at one evidence item: the source that holds it, the item's id within
 * that source, and the item's hash when the statement was made. All three are required.
 */
@Serializable(with = CyviDexEvidenceRefSerializer::class)
data class CyviDexEvidenceRef(
    val source: String,
    val item: String,
    val hash: String,
)
