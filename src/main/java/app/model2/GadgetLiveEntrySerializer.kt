/*
 * Converts GadgetLiveEntry to and from a three-element structure: a Double at, and Strings who and
 * text, all required. deserialize gathers the elements in the order the decoder reports them and
 * tracks them in a three-bit mask. It builds the entry only when all three are present. serialize
 * writes all three in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object GadgetLiveEntrySerializer : GeneratedSerializer<GadgetLiveEntry> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDesc = PluginGeneratedSerialDescriptor(
            "ai.impo.client.GadgetLiveEntry",
            GadgetLiveEntrySerializer,
            3
        )
        // All three elements are added as non-optional, so both the descriptor element count of 3
        // and the full mask 7 in deserialize depend on this list.
        pluginDesc.addElement("at", false)
        pluginDesc.addElement("who", false)
        pluginDesc.addElement("text", false)
        descriptor = pluginDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Double.serializer(), String.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): GadgetLiveEntry {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        // at starts at 0.0 because a Double local needs a value. That placeholder never reaches
        // the constructor, since a missing at leaves bit 0x1 clear and the check throws first.
        var at: Double = 0.0
        var who: String? = null
        var text: String? = null
        // Bitmask of the elements present in the input; the constructor reports missing ones.
        var fieldsUsed = 0x0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }
                0 -> {
                    at = input.decodeDoubleElement(descriptor, 0)
                    fieldsUsed = fieldsUsed or 0x1
                }
                1 -> {
                    who = input.decodeStringElement(descriptor, 1)
                    fieldsUsed = fieldsUsed or 0x2
                }
                2 -> {
                    text = input.decodeStringElement(descriptor, 2)
                    fieldsUsed = fieldsUsed or 0x4
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // 7 is 0b111, one bit per element. For example, fieldsUsed = 0x5 lacks bit 0x2, so the
        // missing who is reported.
        if ((fieldsUsed and 7) != 7) throwMissingFieldException(fieldsUsed, 7, descriptor)
        return GadgetLiveEntry(at, who!!, text!!)
    }

    override fun serialize(encoder: Encoder, value: GadgetLiveEntry) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // Writes elements in descriptor order. Every element is written, since none has a default.
        output.encodeDoubleElement(descriptor, 0, value.at)
        output.encodeStringElement(descriptor, 1, value.who)
        output.encodeStringElement(descriptor, 2, value.text)
        output.endStructure(descriptor)
    }
}
