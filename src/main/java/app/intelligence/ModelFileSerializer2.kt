// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import app.intelligence.PlaceResolver.ModelFile
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes PlaceResolver.ModelFile as baseModel, policy and version at indices 0 to 2. The
 * nested parts go through ModelFileBaseSerializer and PolicySerializer, which childSerializers
 * lists in the same order.
 */
internal object ModelFileSerializer2 : GeneratedSerializer<ModelFile> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.PlaceResolver.ModelFile", this, 3).apply { addElement("baseModel", false)
        addElement("policy", false)
        addElement("version", false) }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(ModelFileBaseSerializer, PolicySerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): ModelFile {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        var bitMask0 = 0
        var local0: ModelFile.Base? = null
        var local1: ModelFile.Policy? = null
        var local2: String? = null
        // Loops until decodeElementIndex returns -1, setting bit 1, 2 or 4 for each element read.
        // Any index above 2 throws UnknownFieldException.
        while (decoding) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> decoding = false
                0 -> {
                    // Passing local0 as the previous value lets a repeated baseModel key decode
                    // again over the earlier one.
                    local0 = composite.decodeSerializableElement(desc, 0, ModelFileBaseSerializer, local0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    local1 = composite.decodeSerializableElement(desc, 1, PolicySerializer, local1)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    local2 = composite.decodeStringElement(desc, 2)
                    bitMask0 = bitMask0 or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure follows the loop and comes before construction, so the decoder closes the
        // structure before the value is built.
        composite.endStructure(desc)
        // No missing-field check runs here. The mask goes first, then the three values in index
        // order, any of which may be null; for example, a file with only version gives mask 4.
        return ModelFile(bitMask0, local0, local1, local2)
    }

    override fun serialize(encoder: Encoder, value: ModelFile) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Writes baseModel, policy and version in index order, matching the descriptor and
        // childSerializers.
        output.encodeSerializableElement(desc, 0, ModelFileBaseSerializer, value.baseModel)
        output.encodeSerializableElement(desc, 1, PolicySerializer, value.policy)
        output.encodeStringElement(desc, 2, value.version)
        output.endStructure(desc)
    }
}
