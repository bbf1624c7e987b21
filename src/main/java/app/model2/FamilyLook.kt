/*
 * A serializable data class whose defaults let people, peopleKnown and count be omitted. Its
 * companion holds one lazily built serializer for each property, in declaration order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class FamilyLook(
    val name: String,
    val people: List<LookPerson> = emptyList(),
    val peopleKnown: Boolean = false,
    val count: Int? = null,
) {
    companion object {
        /**
         * PUBLICATION mode lets several threads build a serializer at once, and the first result
         * stored is kept.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(LookPersonSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() }
        )
    }
}
