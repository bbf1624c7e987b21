/*
 * Serializable user model made of a portrait string and lists of threads, commitments and people.
 * Each field has an empty default, so a field missing from the input decodes as empty.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class UserModel(
    val portrait: String = "",
    val threads: List<UserModelThread> = emptyList(),
    val commitments: List<UserModelCommitment> = emptyList(),
    val people: List<UserModelPerson> = emptyList()
) {
    /**
     * The lazy serializers are listed in the same order as the constructor properties.
     */
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UserModelThreadSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UserModelCommitmentSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UserModelPersonSerializer) }
        )
    }

    /**
     * Recomputed on each access. It keeps only commitments whose status is exactly "open", so
     * "Open" is left out.
     */
    val openCommitments: List<UserModelCommitment>
        get() = commitments.filter { commitment ->
            commitment.status == "open"
        }
}
