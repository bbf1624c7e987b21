package app.photos

import app.model2.CyviDexCoverage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps stored data readable even if the class is renamed.
 */
@Serializable @SerialName("ai.impo.photos.CyviDexLocalEvidence") private data class CyviDexLocalEvidence(
    val analysisVersion: String,
    val coverage: CyviDexCoverage,
    val items: List<String>,
    val photos: Map<String, String>,
    val revision: String,
)
