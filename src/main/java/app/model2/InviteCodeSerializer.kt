/*
 * Serializes InviteCode as a structure of two string elements: a required value and an optional
 * expiresAt. Decoding walks element indices, records the ones it has seen in a bitmask, and then
 * rebuilds the object. Encoding always writes value and leaves out an empty expiresAt unless the
 * format asks for defaults. The descriptor, childSerializers and both loops all address elements
 * by index 0 and 1, so their order must stay the same.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object InviteCodeSerializer : GeneratedSerializer<InviteCode> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.InviteCode") {
            // Element descriptors come from childSerializers, so both places share one order:
            // index 0 is value and index 1 is expiresAt.
            val c = childSerializers()
            element("value", c[0].descriptor)
            element("expiresAt", c[1].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): InviteCode {
        val input = decoder.beginStructure(descriptor)
        var value: String? = null
        var expiresAt: String? = null
        // Bit 1 marks value and bit 2 marks expiresAt; input that carries only value leaves seen
        // at 1.
        var seen = 0
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    value = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    expiresAt = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // "value" is required; "expiresAt" falls back to an empty string.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        // The value!! call cannot fail here, because the required-bit check above has already
        // thrown if bit 1 was missing.
        return InviteCode(value!!, if (seen and 2 == 0) "" else expiresAt!!)
    }

    override fun serialize(encoder: Encoder, value: InviteCode) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.value)
        // When defaults are not requested, a code with an empty expiresAt is written as value
        // alone, and decoding turns the missing element back into the same empty string.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.expiresAt != "") {
            output.encodeStringElement(descriptor, 1, value.expiresAt)
        }
        output.endStructure(descriptor)
    }
}
