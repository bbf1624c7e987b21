/*
 * Hand-written kotlinx serializer for GadgetCommandInfo, whose three string elements are name,
 * description and prototype. The descriptor lists these elements in order, and the boolean on each
 * marks whether it is optional, so only description may be absent. Deserialize reads the elements
 * in any order, collects them in a bitmask and fills in an empty description when the input lacks
 * one. Serialize writes name and prototype unconditionally but skips an empty description unless
 * the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

@OptIn(InternalSerializationApi::class)
object GadgetCommandInfoSerializer : GeneratedSerializer<GadgetCommandInfo> {
    /**
     * The element count of 3 must match the three addElement calls, which set indices 0, 1 and 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetCommandInfo", this, 3).apply {
        addElement("name", false)
        addElement("description", true)
        addElement("prototype", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // requireNoNulls throws if any slot is left unfilled.
        val serializers = arrayOfNulls<KSerializer<*>>(3)
        serializers[0] = String.serializer()
        serializers[1] = String.serializer()
        serializers[2] = String.serializer()
        return serializers.requireNoNulls()
    }

    override fun deserialize(decoder: Decoder): GadgetCommandInfo {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var name: String? = null
        var description: String? = null
        var prototype: String? = null
        // Bits 1, 2 and 4 mark name, description and prototype; the required mask is 1 or 4, which
        // is 5.
        var seen1 = 0
        var more = true
        while (more) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> {
                    more = false
                }
                0 -> {
                    name = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    description = composite.decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    prototype = composite.decodeStringElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // "name" and "prototype" are required, "description" is optional.
        if ((seen1 and 5) != 5) throwMissingFieldException(seen1, 5, descriptor)
        // Example: input with only name "a" and prototype "b" gives seen1 = 5, which passes the
        // check and yields description "".
        return GadgetCommandInfo(name!!, description ?: "", prototype!!)
    }

    override fun serialize(encoder: Encoder, value: GadgetCommandInfo) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        // With an empty description and an encoder that does not encode defaults, the element is
        // left out, and decoding restores it as "".
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.description != "") {
            composite.encodeStringElement(descriptor, 1, value.description)
        }
        composite.encodeStringElement(descriptor, 2, value.prototype)
        composite.endStructure(descriptor)
    }
}
