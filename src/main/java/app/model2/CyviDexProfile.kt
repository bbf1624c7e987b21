/*
 * A profile: a status, a staleness flag, when it was generated, a summary statement, statements
 * keyed by field name and a hidden count. Defaults fill in any field left out. The companion lists
 * one lazily built serializer per constructor property, in declaration order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable data class CyviDexProfile(
    val status: String = "none", val stale: Boolean = false, val generatedAt: String? = null,
    val summary: CyviDexStatement? = null, val fields: Map<String, CyviDexStatement> = emptyMap(), val hidden: Int = 0,
) {
    companion object {
        /**
         * With PUBLICATION mode, concurrent first reads may each run the initializer, but every
         * reader then sees the single value that was stored.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { CyviDexStatementSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), CyviDexStatementSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() }
        )
    }
}
