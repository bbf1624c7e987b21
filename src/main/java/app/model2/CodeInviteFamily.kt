/*
 * Serializable invite family with a required name and a list of people that defaults to empty. The
 * companion holds lazily built child serializers in constructor field order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class CodeInviteFamily(
    val name: String,
    val people: List<CodeInvitePerson> = emptyList(),
) {
    companion object {
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(CodeInvitePerson.serializer()) }
        )
    }
}
