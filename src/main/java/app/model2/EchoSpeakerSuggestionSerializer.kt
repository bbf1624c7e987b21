/*
 * Converts EchoSpeakerSuggestion to and from a two-string structure, with name at index 0 and
 * evidence at index 1. The descriptor is built from childSerializers, so both must keep the same
 * order. serialize writes both strings in index order. deserialize reads elements in whatever
 * order the decoder reports them, records each one in a bitmask, and rejects input that lacks
 * either string.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object EchoSpeakerSuggestionSerializer : GeneratedSerializer<EchoSpeakerSuggestion> {
    /**
     * Element indices come from the order of the element calls, so name is 0 and evidence is 1.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoSpeakerSuggestion") {
        val c = childSerializers()
        element("name", c[0].descriptor)
        element("evidence", c[1].descriptor)
    }


    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: EchoSpeakerSuggestion) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.name)
        output.encodeStringElement(descriptor, 1, value.evidence)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): EchoSpeakerSuggestion {
        val input = decoder.beginStructure(descriptor)
        var name: String? = null
        var evidence: String? = null
        // bit n is set once element n has been read
        var seen = 0
        var active = true
        while (active) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    name = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    evidence = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Both bits must be set. For example, input holding only name gives seen = 1, and 1 and 3
        // is 1, so the missing-field error is thrown.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The non-null assertions cannot fail here, because the mask check has shown that both
        // locals were assigned a non-null string.
        return EchoSpeakerSuggestion(name = name!!, evidence = evidence!!)
    }
}
