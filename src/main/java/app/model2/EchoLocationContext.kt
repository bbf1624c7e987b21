/*
 * Serializable holder for a list of location spans, an optional label and source, and a truncation
 * flag. Every property has a default, so an empty object decodes.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoLocationContext(
    val spans: List<EchoLocationSpan> = emptyList(),
    val label: String? = null,
    val source: String? = null,
    val truncated: Boolean = false,
) {
    companion object {
        /**
         * Child serializers listed as spans, label, source, truncated. PUBLICATION mode lets
         * concurrent threads race to build a value, and the first one stored wins.
         */
        val SERIALIZERS: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoLocationSpanSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() }
        )
    }
}
