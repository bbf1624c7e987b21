/*
 * A serializable location trail for one FamilyPerson between the from and to strings, with sharing
 * true, an empty point list and truncated false as defaults.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class FamilyTrail(
    val person: FamilyPerson,
    val sharing: Boolean = true,
    val from: String,
    val to: String,
    val points: List<FamilyLocation> = emptyList(),
    val truncated: Boolean = false,
) {
    companion object {
        /**
         * Entries follow constructor parameter order. PUBLICATION lets threads that first read an
         * entry at the same time each build a serializer, but every caller ends up with one stored
         * instance.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { FamilyPersonSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FamilyLocation.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() }
        )
    }
}
