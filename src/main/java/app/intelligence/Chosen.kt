@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/** Only the photos the user picked, by asset id. */
@Serializable(with = ChosenSerializer::class)
@SerialName("chosen")
data class Chosen(val ids: Set<String>) : WindowMode() {
    /** ChosenSerializer's constructor: bit 0 marks "ids", which is required. */
    constructor(seen: Int, ids: Set<String>?) : this(
        if ((seen and 1) != 1 || ids == null) {
            throwMissingFieldException(seen, 1, ChosenSerializer.descriptor)
            throw IllegalStateException("chosen")
        } else {
            ids
        },
    )

    companion object {
        /** Element serializers of ChosenSerializer, by index. */
        val lazySerializers: Array<Lazy<KSerializer<Set<String>>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { SetSerializer(String.serializer()) },
        )
    }
}
