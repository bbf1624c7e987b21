// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of one linear head file (LinearHeadConfig): weights, bias and version are required,
 * scale and extras may be absent. The bit mask handed to LinearHeadConfig marks the elements read.
 */
@Suppress("UNCHECKED_CAST")
public object LinearFileSerializer : GeneratedSerializer<LinearHeadConfig> {
    /**
     * Element indices 0-4 match the when branches in deserialize and the bits of seen; true marks
     * scale and extras as optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.LinearHeads.LinearFile", this, 5).apply {
        addElement("weights", false)
        addElement("bias", false)
        addElement("scale", true)
        addElement("extras", true)
        addElement("version", false)
    }

    /**
     * The order matches the elements. Weights and extras reuse LinearHeadConfig's lazy
     * serializers, and scale and extras are nullable so an explicit null decodes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LinearHeadConfig.childSerializers[0].value as KSerializer<*>, Float.serializer(), Float.serializer().nullable,
        (LinearHeadConfig.childSerializers[3].value as KSerializer<Any>).nullable, String.serializer(),
    )

    override fun deserialize(decoder: Decoder): LinearHeadConfig {
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set once element i is read. A file with weights, bias and version gives 1 or 2
        // or 0x10 = 0x13, and LinearHeadConfig checks the required bits from this mask.
        var seen = 0
        var weights: List<*>? = null
        // 0.0f stands only until bias is read; a file without bias leaves the 2 bit unset, which
        // is how a read 0.0f is told from an unread one.
        var bias = 0.0f
        var scale: Float? = null
        var extras: Map<*, *>? = null
        var version: String? = null
        while (true) {
            // Elements come in whatever order the input holds them; -1 ends the structure, and any
            // other unknown index throws.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> {
                    weights = composite.decodeSerializableElement(descriptor, 0, LinearHeadConfig.childSerializers[0].value as KSerializer<Any?>, weights) as List<*>?
                    seen = seen or 1
                }
                1 -> {
                    bias = composite.decodeFloatElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // An explicit null still sets the 4 bit, so present-but-null and absent scale
                    // are told apart; the same holds for extras.
                    scale = composite.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), scale)
                    seen = seen or 4
                }
                3 -> {
                    extras = composite.decodeNullableSerializableElement(descriptor, 3, LinearHeadConfig.childSerializers[3].value as KSerializer<Any>, extras) as Map<*, *>?
                    seen = seen or 8
                }
                4 -> {
                    // Version is required and decoded as a plain string.
                    version = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return LinearHeadConfig(seen, weights, bias, scale, extras, version)
    }

    override fun serialize(encoder: Encoder, value: LinearHeadConfig) {
        val composite = encoder.beginStructure(descriptor)
        // Required elements are always written, in index order.
        composite.encodeSerializableElement(descriptor, 0, LinearHeadConfig.childSerializers[0].value as KSerializer<Any?>, value.weights)
        composite.encodeFloatElement(descriptor, 1, value.bias)
        // Absent optional elements are left out.
        if (value.scale != null) composite.encodeNullableSerializableElement(descriptor, 2, Float.serializer(), value.scale)
        if (value.extras != null) composite.encodeNullableSerializableElement(descriptor, 3, LinearHeadConfig.childSerializers[3].value as KSerializer<Any>, value.extras)
        composite.encodeStringElement(descriptor, 4, value.version)
        composite.endStructure(descriptor)
    }
}
