/*
 * Serializable person record in which relation, aliases and lastSeenAt may be left out of input
 * and then take their defaults.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable data class UserModelPerson(val id: String, val name: String, val relation: String? = null, val aliases: List<String> = emptyList(), val lastSeenAt: String? = null) {
    companion object {
        /**
         * Holds one lazy serializer per constructor property, in declaration order; with
         * PUBLICATION, concurrent first reads may each run the initializer, but only the first
         * stored value is kept.
         */
        val SERIALIZERS: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() }
        )
    }
}
