package app.model2

import kotlinx.serialization.Serializable

/**
 * A missing schemaVersion in decoded input falls back to 1.
 */
@Serializable
data class CyviDexEvidence(
    val epoch: Int,
    val sequence: Int,
    val revision: String,
    val schemaVersion: Int = 1,
    val analysisVersion: String,
    val coverage: CyviDexCoverage,
    val items: List<CyviDexEvidenceItem>,
)
