/*
 * Converts EchoSpeakerNamesResponse to and from a one-element structure whose only element, names,
 * is a required list of strings. The list serializer is not built here: the descriptor,
 * childSerializers and both directions read entry 0 of the model's own childSerializers array, so
 * the element type is defined in one place. Decoding fails if names never appears.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object EchoSpeakerNamesResponseSerializer : GeneratedSerializer<EchoSpeakerNamesResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoSpeakerNamesResponse") {
            val c = childSerializers()
            element("names", c[0].descriptor)
        }

    /**
     * Takes .value of the model's entry 0; the descriptor above calls this while it is being
     * built.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(EchoSpeakerNamesResponse.childSerializers[0].value)

    override fun deserialize(decoder: Decoder): EchoSpeakerNamesResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = EchoSpeakerNamesResponse.childSerializers
        var names: List<String>? = null
        var seen = 0
        var loop = true

        while (loop) {
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    // The cast restores the list type that the star-typed array entry hides. A
                    // repeated names key is decoded again and replaces the list.
                    names = composite.decodeSerializableElement(desc, 0, serializers[0].value as KSerializer<List<String>>, names)
                    seen = seen or 0x1
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        composite.endStructure(desc)
        // Bit 0x1 stands for names. With no names key, seen stays 0 and the missing-field
        // exception is thrown before the constructor is reached.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return EchoSpeakerNamesResponse(names = names!!)
    }

    override fun serialize(encoder: Encoder, value: EchoSpeakerNamesResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeSerializableElement(desc, 0, EchoSpeakerNamesResponse.childSerializers[0].value as KSerializer<List<String>>, value.names)
        composite.endStructure(desc)
    }
}
