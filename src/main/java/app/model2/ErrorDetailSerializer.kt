/*
 * A hand-written kotlinx serializer for ErrorDetail, treated as a structure of two required
 * strings, code and message. serialize writes them at indices 0 and 1. deserialize accepts them in
 * whatever order the decoder reports and fails if either is missing. The descriptor,
 * childSerializers and both methods share that index order, so changing one requires changing all.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object ErrorDetailSerializer : GeneratedSerializer<ErrorDetail> {
    /**
     * The serial name is a fixed string, independent of this Kotlin package.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ErrorDetail") {
        element("code", String.serializer().descriptor)
        element("message", String.serializer().descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: ErrorDetail) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.code)
        output.encodeStringElement(descriptor, 1, value.message)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ErrorDetail {
        val input = decoder.beginStructure(descriptor)
        var code: String? = null
        var message: String? = null
        // Bit 1 marks code and bit 2 marks message. For example, input with only code leaves seen
        // = 1, and 1 and 3 gives 1, not 3, so the missing-field error is raised.
        var seen = 0
        while (true) {
            // An index of -1 ends the structure. Any index other than 0 or 1 throws instead of
            // being skipped.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> { code = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                1 -> { message = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The non-null assertions cannot fail because the mask check has confirmed that both
        // fields were assigned.
        return ErrorDetail(code!!, message!!)
    }
}
