/*
 * Serializes VaultDeletion as a structure with one required boolean element, deleted. Decoding
 * records in a one-bit mask whether the element was seen, and fails through
 * throwMissingFieldException when it was not. It then passes that mask to the VaultDeletion
 * constructor together with the value. Encoding always writes the element.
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
object VaultDeletionSerializer: GeneratedSerializer<VaultDeletion> {
    /**
     * Passing this object lets the descriptor take its element descriptors from
     * childSerializers(). The false on addElement makes deleted non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.VaultDeletion", VaultDeletionSerializer, 1).also { descriptor ->
        descriptor.addElement("deleted", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): VaultDeletion {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // The false start value is never returned, since a missing element fails the mask check
        // below.
        var deleted = false
        var index = 0
        var running = true
        while (running) {
            when (val element = composite.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    deleted = composite.decodeBooleanElement(descriptor, 0)
                    index = index or (1 shl 0)
                }
                else -> throw UnknownFieldException(element)
            }
        }
        composite.endStructure(descriptor)
        // "deleted" is required
        if (1 != (index and 1)) throwMissingFieldException(index, 1, descriptor)
        return VaultDeletion(index, deleted)
    }

    override fun serialize(encoder: Encoder, value: VaultDeletion) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // This is written even when false, since the element is required and has no default to
        // skip.
        composite.encodeBooleanElement(descriptor, 0, value.deleted)
        composite.endStructure(descriptor)
    }
}
