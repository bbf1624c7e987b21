// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes NamedItemGroup as a three-element structure. All three elements are declared
 * non-optional in the descriptor. Indices 0, 1 and 2 tie the descriptor, childSerializers,
 * deserialize and serialize together, so changing one index means changing all four.
 */
internal object ActivityTaxonomySerializer : GeneratedSerializer<NamedItemGroup> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.ActivityTaxonomy.File", this, 3).apply { addElement("version", false)
        addElement("iabTaxonomy", false)
        addElement("nodes", false) }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Element 2 uses NamedItemGroup.serializers[2].value, the same list serializer that
        // deserialize and serialize use.
        return arrayOf(StringSerializer, StringSerializer, NamedItemGroup.serializers[2].value)
    }

    override fun deserialize(decoder: Decoder): NamedItemGroup {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: List<*>? = null
        // Loops until decodeElementIndex returns -1, and each element read sets its bit. Reading
        // only version and nodes gives bitMask0 = 1 or 4 = 5 and leaves local1 null. Any other
        // index throws UnknownFieldException.
        while (decoding) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> decoding = false
                0 -> {
                    local0 = composite.decodeStringElement(desc, 0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    local1 = composite.decodeStringElement(desc, 1)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    // The earlier list is passed as the previous value in case the key appears
                    // again.
                    local2 = composite.decodeSerializableElement(desc, 2, NamedItemGroup.serializers[2].value, local2) as List<*>?
                    bitMask0 = bitMask0 or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // No missing-field check runs here. The mask and the possibly null values go straight to
        // the NamedItemGroup constructor, with the list first.
        return NamedItemGroup(local2, bitMask0, local0, local1)
    }

    override fun serialize(encoder: Encoder, value: NamedItemGroup) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val serializers = NamedItemGroup.serializers
        // Elements are written in index order from name, description and items.
        output.encodeStringElement(desc, 0, value.name)
        output.encodeStringElement(desc, 1, value.description)
        output.encodeSerializableElement(desc, 2, serializers[2].value, value.items)
        output.endStructure(desc)
    }
}
