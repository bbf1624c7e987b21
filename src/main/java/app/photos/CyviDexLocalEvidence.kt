/*
 * A serializable record of local evidence: evidence items with their coverage and a photo map,
 * stamped with an analysis version and a revision string.
 */
package app.photos

import app.model2.CyviDexCoverage
import app.model2.CyviDexEvidenceItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("ai.impo.photos.CyviDexLocalEvidence") data class CyviDexLocalEvidence(
    val analysisVersion: String,
    val coverage: CyviDexCoverage,
    val items: List<CyviDexEvidenceItem>,
    val photos: Map<String, List<String>>,
    val revision: String,
)
