/*
 * Reads and writes BriefSettings as a structure with one optional boolean element, enabled.
 * Decoding loops over element indexes until the decoder reports done, so any order and an absent
 * field are handled, then closes the structure and builds the result. Encoding leaves enabled out
 * when it is true. The descriptor's element list must stay in step with the index numbers used in
 * both methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@OptIn(InternalSerializationApi::class)
object BriefSettingsSerializer : GeneratedSerializer<BriefSettings> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BriefSettings", this, 1).also {
        it.addElement("enabled", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): BriefSettings {
        val input = decoder.beginStructure(descriptor)
        // Starts true so input without enabled decodes as enabled.
        var enabled = true
        while (true) {
            // A repeated enabled key overwrites the earlier value; any other index throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> enabled = input.decodeBooleanElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return BriefSettings(1, enabled)
    }

    override fun serialize(encoder: Encoder, value: BriefSettings) {
        val output = encoder.beginStructure(descriptor)
        // Omitted when true unless the encoder asks for defaults; e.g. enabled=false is always
        // written, enabled=true with defaults off gives an empty structure.
        if (output.shouldEncodeElementDefault(descriptor, 0) || !value.enabled) {
            output.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        output.endStructure(descriptor)
    }
}
