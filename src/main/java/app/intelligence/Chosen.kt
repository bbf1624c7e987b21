@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.MissingFieldException

/** The set of chosen ids, serialized as "chosen" { "ids": [...] } by ChosenSerializer. */
data class Chosen(val ids: Set<Long>) {
    /** ChosenSerializer's constructor: bit 0 of seenMask says ids was read; it is required. */
    constructor(seenMask: Int, ids: Set<Long>?) : this(
        if ((seenMask and 1) != 1 || ids == null) {
            throw MissingFieldException(listOf("ids"), ChosenSerializer.descriptor.serialName)
        } else {
            ids
        },
    )

    companion object {
        val lazySerializers: Array<Lazy<KSerializer<Set<Long>>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { SetSerializer(Long.serializer()) },
        )
    }
}
