// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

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
 * Serializes NamedList as two elements. Its entries travel under conceptIDs and its name under
 * sourceLabel.
 */
@OptIn(InternalSerializationApi::class)
object MappingSerializer : GeneratedSerializer<NamedList> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.ObjectTaxonomy.File.Mapping",
        this,
        2,
    ).also {
        it.addElement("conceptIDs", false)
        it.addElement("sourceLabel", false)
    }

    /**
     * The order must match the descriptor: index 0 is the list and index 1 is the string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        NamedList.serializers[0].value,
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): NamedList {
        val input = decoder.beginStructure(descriptor)
        val serializers = NamedList.serializers
        var conceptIDs: List<String>? = null
        var sourceLabel: String? = null
        // Bit 1 marks conceptIDs and bit 2 marks sourceLabel, so a value of 3 means both were
        // read.
        var seen = 0
        var reading = true
        while (reading) {
            // An index of -1 ends the loop. Any other index outside 0 and 1 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    conceptIDs = input.decodeSerializableElement(descriptor, 0, serializers[0].value, conceptIDs)
                    seen = seen or 1
                }
                1 -> {
                    sourceLabel = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both fields are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The mask itself is passed as the second constructor argument. It is always 3 here,
        // because a lower value has already thrown.
        return NamedList(requireNotNull(sourceLabel), seen, requireNotNull(conceptIDs))
    }

    override fun serialize(encoder: Encoder, value: NamedList) {
        val output = encoder.beginStructure(descriptor)
        // The entries are written before the name, so the output keeps index order 0 then 1.
        output.encodeSerializableElement(descriptor, 0, NamedList.serializers[0].value, value.entries)
        output.encodeStringElement(descriptor, 1, value.name)
        output.endStructure(descriptor)
    }
}
