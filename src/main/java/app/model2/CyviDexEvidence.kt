package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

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
) {
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { CyviDexCoverageSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(CyviDexEvidenceItemSerializer) }
        )
    }
}
