// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Follows the shape of plugin-generated serializers for `DeviceKeys`, which has a single optional
 * element, "keys".
 */
@OptIn(InternalSerializationApi::class)
object DeviceKeysSerializer : GeneratedSerializer<DeviceKeys> {
    /**
     * The descriptor declares one element. Marking it optional lets input leave it out without a
     * missing-field error.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.KeyAttestationProvider.DeviceKeys", this, 1).apply {
            addElement("keys", isOptional = true)
        }

    /** The serializer of the keys list. */
    private val keysSerializer: KSerializer<List<DeviceKey>> = ListSerializer(DeviceKey.serializer())

    /**
     * The list serializer is exposed so formats can inspect the element type. Its index must match
     * element 0 of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(keysSerializer)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DeviceKeys {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var field0: List<DeviceKey>? = null
        // One bit per element that was actually read; an absent "keys" gives the empty default.
        var mask0 = 0
        // Reads element indices until `DECODE_DONE`. Any index other than 0 throws
        // `UnknownFieldException`.
        loop@ while (true) {
            val index0 = composite.decodeElementIndex(descriptor)
            when (index0) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    field0 = composite.decodeSerializableElement(descriptor, 0, keysSerializer, field0)
                    mask0 = mask0 or 0x1
                }
                else -> throw UnknownFieldException(index0)
            }
        }

        composite.endStructure(descriptor)

        // If "keys" never appeared, the no-argument constructor supplies its default. The `!!`
        // cannot fail because bit 0x1 is set only after `field0` has been assigned.
        return if ((mask0 and 0x1) == 0) DeviceKeys() else DeviceKeys(field0!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: DeviceKeys) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // An empty list is left out unless the format asks for defaults to be encoded. For
        // example, a `DeviceKeys` with no keys and defaults off encodes as an empty object, which
        // decodes back to the same default.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.keys != emptyList<DeviceKey>())
            composite.encodeSerializableElement(descriptor, 0, keysSerializer, value.keys)
        composite.endStructure(descriptor)
    }
}
