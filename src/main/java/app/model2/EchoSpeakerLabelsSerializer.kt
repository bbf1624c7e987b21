/*
 * Encodes and decodes EchoSpeakerLabels with a required revision and three elements that fall back
 * to defaults: passRevision 0 and empty item and question lists. The two list serializers are not
 * built here but read from EchoSpeakerLabels.childSerializers, whose entries expose .value. As a
 * result childSerializers, the descriptor, serialize and deserialize all depend on that array
 * keeping entries 2 and 3 in place. The descriptor is built by calling childSerializers, so those
 * entries are read when the descriptor is first created.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

object EchoSpeakerLabelsSerializer : GeneratedSerializer<EchoSpeakerLabels> {
    /**
     * Element order here sets the indices 0 to 3 used by the encode and decode branches, and only
     * revision lacks isOptional.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoSpeakerLabels") {
        val c = childSerializers()
        element("revision", c[0].descriptor)
        element("passRevision", c[1].descriptor, isOptional = true)
        element("items", c[2].descriptor, isOptional = true)
        element("questions", c[3].descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: EchoSpeakerLabels) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.revision)
        // With defaults off, a passRevision of 0 is omitted and later decodes back to 0, so 0 and
        // absent mean the same on the wire.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.passRevision != 0) output.encodeIntElement(descriptor, 1, value.passRevision)
        // List serializers come from EchoSpeakerLabels.childSerializers at the same indices, so
        // that array must stay aligned with this descriptor. The cast is unchecked and holds only
        // if entry 2 handles List<EchoSpeakerLabel>.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.items != emptyList<EchoSpeakerLabel>()) output.encodeSerializableElement(descriptor, 2, EchoSpeakerLabels.childSerializers[2].value as KSerializer<List<EchoSpeakerLabel>>, value.items)
        // Like items above, questions is compared with an empty list by content, so any empty list
        // is left out unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.questions != emptyList<EchoSpeakerQuestion>()) output.encodeSerializableElement(descriptor, 3, EchoSpeakerLabels.childSerializers[3].value as KSerializer<List<EchoSpeakerQuestion>>, value.questions)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): EchoSpeakerLabels {
        val local = EchoSpeakerLabels.childSerializers
        var revision: Int? = null
        var passRevision: Int? = null
        var items: List<EchoSpeakerLabel>? = null
        var questions: List<EchoSpeakerQuestion>? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> revision = input.decodeIntElement(descriptor, index)
                1 -> passRevision = input.decodeIntElement(descriptor, index)
                2 -> items = input.decodeSerializableElement(descriptor, index, local[2].value as KSerializer<List<EchoSpeakerLabel>>, items)
                3 -> questions = input.decodeSerializableElement(descriptor, index, local[3].value as KSerializer<List<EchoSpeakerQuestion>>, questions)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Only a missing revision throws; every other absent element takes the same default that
        // serialize leaves out, so encoding with defaults off and decoding again returns an equal
        // object.
        return EchoSpeakerLabels(
            revision = revision ?: throw MissingFieldException("revision", "ai.impo.client.EchoSpeakerLabels"),
            passRevision = passRevision ?: 0,
            items = items ?: emptyList(),
            questions = questions ?: emptyList(),
        )
    }

    /**
     * Int.serializer() appears twice, once for revision and once for passRevision, matching
     * indices 0 and 1 of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val local = EchoSpeakerLabels.childSerializers
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            local[2].value,
            local[3].value,
        )
    }
}
