/*
 * Converts EchoUtterance as a structure of five elements. Only speaker is optional and nullable.
 * Decoding records each element it sees in a bitmask and requires id, startMs, endMs and text. A
 * missing or explicit null speaker stays null. Encoding writes the four required elements every
 * time. It writes speaker only when it is non-null or the format encodes defaults, so an omitted
 * speaker decodes back to null. The element indices 0 to 4 are shared by the descriptor,
 * childSerializers and both conversion methods.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object EchoUtteranceSerializer : GeneratedSerializer<EchoUtterance> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoUtterance") {
            element("id", String.serializer().descriptor)
            // Speaker uses the nullable string descriptor, so the input may hold an explicit null
            // as well as omit the key.
            element("speaker", String.serializer().nullable.descriptor, isOptional = true)
            element("startMs", Int.serializer().descriptor)
            element("endMs", Int.serializer().descriptor)
            element("text", String.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        Int.serializer(),
        Int.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): EchoUtterance {
        var id: String? = null
        var speaker: String? = null
        // The zeros are only placeholders. Whether startMs and endMs were present is judged from
        // seen1 bits 0x4 and 0x8.
        var startMs = 0
        var endMs = 0
        var text: String? = null
        var seen1 = 0
        val composite = decoder.beginStructure(descriptor)
        var cont = true
        while (cont) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 0x1
                }
                1 -> {
                    // A nullable decode is needed so that an explicit null in the input is
                    // accepted.
                    speaker = composite.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        speaker
                    )
                    // This bit is recorded but left out of the required mask.
                    seen1 = seen1 or 0x2
                }
                2 -> {
                    startMs = composite.decodeIntElement(descriptor, 2)
                    seen1 = seen1 or 0x4
                }
                3 -> {
                    endMs = composite.decodeIntElement(descriptor, 3)
                    seen1 = seen1 or 0x8
                }
                4 -> {
                    text = composite.decodeStringElement(descriptor, 4)
                    seen1 = seen1 or 0x10
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Every field except the speaker is required.
        if ((seen1 and 0x1D) != 0x1D) throwMissingFieldException(seen1, 0x1D, descriptor)
        // The assertions on id and text hold because the mask check has passed.
        return EchoUtterance(id!!, speaker, startMs, endMs, text!!)
    }

    override fun serialize(encoder: Encoder, value: EchoUtterance) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        // A null speaker is omitted unless defaults are encoded. Either way it decodes back to
        // null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.speaker != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.speaker)
        }
        composite.encodeIntElement(descriptor, 2, value.startMs)
        composite.encodeIntElement(descriptor, 3, value.endMs)
        composite.encodeStringElement(descriptor, 4, value.text)
        composite.endStructure(descriptor)
    }
}
