/*
 * Holds one connector's record as a serializable value: toolkit, name and status are required,
 * while every other property has a default of null, false or an empty list, so it may be absent
 * from input. The companion keeps a lazily built serializer for each constructor property, in
 * declaration order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * A key missing on decode takes the property's default, and formats that skip defaults leave such
 * values out when writing.
 */
@Serializable
data class Connector(
    val toolkit: String,
    val name: String,
    val status: String,
    val featured: Boolean = false,
    val description: String? = null,
    val logoURL: String? = null,
    val email: String? = null,
    val expiresAt: String? = null,
    val id: String? = null,
    val kind: String? = null,
    val revision: Int? = null,
    val url: String? = null,
    val authType: String? = null,
    val headerNames: List<String> = emptyList(),
    val toolCount: Int? = null,
    val testedAt: String? = null,
    val pendingEdit: Boolean = false,
    val error: String? = null,
) {
    companion object {
        /**
         * Eighteen entries, one per constructor property in the same order, so index 13
         * (zero-based) is the list serializer for headerNames and index 10 is revision's Int
         * serializer. Each entry is the base type's serializer, not a nullable one. PUBLICATION
         * mode lets racing threads each build a value, and the first one stored is kept.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() }
        )
    }
}
