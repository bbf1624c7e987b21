/*
 * A serializable paragraph of text paired with the ids of its sources, with lazily built
 * serializers for its two fields.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoNoteParagraph(val text: String, val sourceIds: List<String>) {
    companion object {
        /**
         * The order follows the constructor: text first, then sourceIds.
         */
        fun childSerializers(): Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }
        )
    }
}
