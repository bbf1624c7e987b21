// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StrandedFamilySerializer : GeneratedSerializer<StrandedFamily> {
    /**
     * Element serializers in index order: ownerId, name, rewinds, messages. These indexes must
     * match the descriptor and the when branches below.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer()
    )

    override fun deserialize(decoder: Decoder): StrandedFamily {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set once element i is read. Bits 1 and 2 cover the required ownerId and name,
        // while rewinds and messages stay 0 when absent.
        var bitMask = 0
        var ownerId: String? = null
        var name: String? = null
        var rewinds = 0
        var messages = 0
        var run = true
        while (run) {
            // Fields may arrive in any order. -1 signals the end of the structure, and any other
            // index beyond 3 is rejected.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> run = false
                0 -> {
                    ownerId = composite.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or 1
                }
                1 -> {
                    name = composite.decodeStringElement(descriptor, 1)
                    bitMask = bitMask or 2
                }
                2 -> {
                    rewinds = composite.decodeIntElement(descriptor, 2)
                    bitMask = bitMask or 4
                }
                3 -> {
                    messages = composite.decodeIntElement(descriptor, 3)
                    bitMask = bitMask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Only the low two bits matter. If just name was read, bitMask is 2, and 2 and 3 is 2, so
        // the filter keeps index 0 and reports ownerId as missing.
        if (bitMask and 3 != 3) throw MissingFieldException(listOf("ownerId", "name").filterIndexed { i, _ -> bitMask and (1 shl i) == 0 }, descriptor.serialName)
        // Both !! are reached only after the check above proved both strings were decoded.
        return StrandedFamily(ownerId!!, name!!, rewinds, messages)
    }

    override fun serialize(encoder: Encoder, value: StrandedFamily) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.ownerId)
        composite.encodeStringElement(descriptor, 1, value.name)
        // When the format asks for defaults, every count is written. Otherwise a 0 count is
        // skipped and decodes back to 0 through the default in deserialize.
        if (composite.shouldEncodeElementDefault(descriptor, 2)) {
            composite.encodeIntElement(descriptor, 2, value.rewinds)
        } else {
            val r = value.rewinds
            if (r != 0) composite.encodeIntElement(descriptor, 2, r)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3)) {
            composite.encodeIntElement(descriptor, 3, value.messages)
        } else {
            val r2 = value.messages
            if (r2 != 0) composite.encodeIntElement(descriptor, 3, r2)
        }
        composite.endStructure(descriptor)
    }

    override val descriptor: SerialDescriptor

    /**
     * Builds the descriptor once. The second addElement argument marks optional elements, so only
     * rewinds and messages may be omitted, which matches the required-field check in deserialize.
     */
    init {
        val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(
            "ai.impo.data.StrandedFamily",
            StrandedFamilySerializer,
            4
        )
        pluginGeneratedSerialDescriptor.addElement("ownerId", false)
        pluginGeneratedSerialDescriptor.addElement("name", false)
        pluginGeneratedSerialDescriptor.addElement("rewinds", true)
        pluginGeneratedSerialDescriptor.addElement("messages", true)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
