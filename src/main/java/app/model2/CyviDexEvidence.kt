/*
 * Describes one evidence snapshot and pairs each constructor property with a lazily built
 * serializer. It also turns the content part of the evidence into stable bytes, without the
 * positional fields.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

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
        /**
         * Entries follow constructor order: epoch, sequence, revision, schemaVersion,
         * analysisVersion, coverage, items. PUBLICATION mode may run an initializer on several
         * threads at once, but only one result is published.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { CyviDexCoverageSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(CyviDexEvidenceItemSerializer) }
        )

        /**
         * The bytes photo evidence is measured and hashed by (PhotoProfileController): the
         * evidence's content without its epoch, sequence and revision, as compact JSON in field
         * order (schema version, analysis version, coverage, items), UTF-8.
         */
        fun canonicalBytes(analysisVersion: String, coverage: CyviDexCoverage, items: List<CyviDexEvidenceItem>): ByteArray {
            val body = kotlinx.serialization.json.buildJsonObject {
                // The schema version is written as the literal 1, not read from an instance, so
                // the bytes depend only on the three arguments.
                put("schemaVersion", kotlinx.serialization.json.JsonPrimitive(1))
                put("analysisVersion", kotlinx.serialization.json.JsonPrimitive(analysisVersion))
                put("coverage", JsonHolder2.json.encodeToJsonElement(CyviDexCoverage.serializer(), coverage))
                put("items", JsonHolder2.json.encodeToJsonElement(ListSerializer(CyviDexEvidenceItem.serializer()), items))
            }
            // buildJsonObject keeps insertion order and toString emits no whitespace, so equal
            // arguments produce identical bytes.
            return body.toString().toByteArray(Charsets.UTF_8)
        }
    }
}
