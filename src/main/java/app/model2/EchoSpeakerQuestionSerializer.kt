// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Converts EchoSpeakerQuestion to and from a four-element structure. Speaker, name and sample are
 * required strings, and owner is an optional Boolean that is false when absent.
 */
internal object EchoSpeakerQuestionSerializer : GeneratedSerializer<EchoSpeakerQuestion> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.EchoSpeakerQuestion", this, 4).apply {
        addElement("speaker", false)
        addElement("name", false)
        addElement("sample", false)
        addElement("owner", true)
    }

    /**
     * The order must match the descriptor indices: three String serializers, then Boolean for
     * owner.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): EchoSpeakerQuestion {
        val input = decoder.beginStructure(descriptor)
        var speaker: String? = null
        var name: String? = null
        var sample: String? = null
        // This starts false so that input without owner yields false. Its bit 0x8 is recorded but
        // is not part of the required mask.
        var owner = false
        // Bit per element index that was present in the input.
        var seen = 0
        var running = true
        while (running) {
            // A value of -1 ends the loop, and indices above 3 throw UnknownFieldException. A
            // repeated key overwrites the earlier value.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    speaker = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    sample = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    owner = input.decodeBooleanElement(descriptor, 3)
                    seen = seen or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Elements 0..2 are required.
        if ((seen and 0x7) != 0x7) {
            // For example, input with speaker and name but no sample leaves seen = 0x3. Since 0x3
            // and 0x7 is 0x3, this throws and reports sample as missing.
            throwMissingFieldException(seen, 0x7, descriptor)
        }
        // Each !! is reached only after all three required bits were confirmed, so none of them
        // can throw.
        return EchoSpeakerQuestion(speaker!!, name!!, sample!!, owner)
    }

    override fun serialize(encoder: Encoder, value: EchoSpeakerQuestion) {
        val output = encoder.beginStructure(descriptor)
        val owner = value.owner
        output.encodeStringElement(descriptor, 0, value.speaker)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.sample)
        // A false owner is written only when the format requests defaults. Decoding the omitted
        // element gives false again, so leaving it out loses nothing.
        if (output.shouldEncodeElementDefault(descriptor, 3) || owner) {
            output.encodeBooleanElement(descriptor, 3, owner)
        }
        output.endStructure(descriptor)
    }
}
