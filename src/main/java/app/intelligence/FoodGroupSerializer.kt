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
 * Reads and writes Group as name, label and members at indices 0 to 2, all declared non-optional.
 * Members is a list of Ints whose serializer comes from Group.serializers[2].value in all three
 * methods.
 */
internal object FoodGroupSerializer : GeneratedSerializer<Group> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FoodClassifier.ItemFile.Group", this, 3).apply { addElement("name", false)
        addElement("label", false)
        addElement("members", false) }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, Group.serializers[2].value)
    }

    override fun deserialize(decoder: Decoder): Group {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: List<Int>? = null
        // Each element read sets its bit: 1 for name, 2 for label and 4 for members. A return of
        // -1 ends the loop, and any other index throws UnknownFieldException.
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
                    // The decoded value is cast to List<Int>?, and the earlier list is passed as
                    // the previous value in case the key repeats.
                    local2 = composite.decodeSerializableElement(desc, 2, Group.serializers[2].value, local2) as List<Int>?
                    bitMask0 = bitMask0 or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // Example: input with only members yields bitMask0 = 4 and null strings. No check runs
        // here, and the Group constructor gets the list, then the mask, then name and label.
        return Group(local2, bitMask0, local0, local1)
    }

    override fun serialize(encoder: Encoder, value: Group) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val serializers = Group.serializers
        // title, subtitle and items are written to element slots 0, 1 and 2 in that order.
        output.encodeStringElement(desc, 0, value.title)
        output.encodeStringElement(desc, 1, value.subtitle)
        output.encodeSerializableElement(desc, 2, serializers[2].value, value.items)
        output.endStructure(desc)
    }
}
