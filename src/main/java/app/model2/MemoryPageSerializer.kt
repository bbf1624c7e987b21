/*
 * Converts a MemoryPage to and from a structure of a required memories list, whose items go
 * through MemorySerializer, and an optional nullable nextCursor string. Deserialize tracks the
 * elements read in seen, requires only memories, and leaves nextCursor null when it is absent.
 * Serialize always writes the list but writes nextCursor only when it is non-null or when the
 * format encodes defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object MemoryPageSerializer : GeneratedSerializer<MemoryPage> {
    /**
     * The count 2 must match the addElement calls. The true flag marks nextCursor as optional,
     * while memories is required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.MemoryPage", this, 2).apply {
        addElement("memories", false)
        addElement("nextCursor", true)
    }
    /**
     * Index 0 is a list of Memory encoded through MemorySerializer, and index 1 a nullable string,
     * matching the element order in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.builtins.ListSerializer(MemorySerializer), String.serializer().nullable)
    override fun deserialize(decoder: Decoder): MemoryPage {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Each call builds its own lazy holder, so the list serializer is created only if a
        // memories element is actually read.
        val childSerializers = arrayOf(lazy { kotlinx.serialization.builtins.ListSerializer(MemorySerializer) })
        // Bits of the fields read; only the memories are required.
        var seen = 0
        var memories: List<Memory>? = null
        var nextCursor: String? = null
        var active = true
        while (active) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    // The lazy value is cast to the list type so it can act as the element
                    // serializer, and the current list is passed as the previous value.
                    memories = composite.decodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<Memory>>, memories)
                    seen = seen or 1
                }
                1 -> {
                    nextCursor = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // For example, input with only nextCursor gives seen = 2, and 2 and 1 = 0, so it throws
        // for memories.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return MemoryPage(memories!!, nextCursor)
    }
    override fun serialize(encoder: Encoder, value: MemoryPage) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = arrayOf(lazy { kotlinx.serialization.builtins.ListSerializer(MemorySerializer) })
        composite.encodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<Memory>>, value.memories)
        // When nextCursor is null and defaults are not encoded it is omitted, and decoding
        // restores it as null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
        composite.endStructure(descriptor)
    }
}
