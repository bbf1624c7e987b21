/*
 * Serializable data model for a connector draft with three required strings and four nullable
 * fields that default to null. Because those four have defaults, decoding may omit them. The
 * companion keeps one lazily built serializer per property, in declaration order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
public data class CustomConnectorDraft(
    val requestId: String,
    val name: String,
    val authType: String,
    val expectedRevision: Int? = null,
    val url: String? = null,
    val bearer: String? = null,
    val headers: Map<String, String>? = null,
) {
    companion object {
        /**
         * Index i matches the i-th constructor property: 3 is expectedRevision (Int) and 6 is
         * headers (String to String map). PUBLICATION mode may build a serializer more than once
         * under concurrent first access, but only one instance is published.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) }
        )
    }
}
