/*
 * Serializes Memory as seven elements: id, content, two string lists (categories and sourceIds),
 * createdAt and updatedAt, all required, plus an optional nullable expiresAt. The descriptor
 * indices, childSerializers slots and the encode and decode branches all follow one numbering.
 * serialize always writes the six required elements and writes expiresAt only when it is non-null
 * or defaults are requested. deserialize gathers elements in any order and rejects input that is
 * missing any required one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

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

@OptIn(InternalSerializationApi::class)
object MemorySerializer : GeneratedSerializer<Memory> {
    /**
     * Seven elements, and only index 6, expiresAt, is flagged optional, so an absent expiresAt
     * decodes to null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.Memory", this, 7).apply {
        addElement("id", false)
        addElement("content", false)
        addElement("categories", false)
        addElement("sourceIds", false)
        addElement("createdAt", false)
        addElement("updatedAt", false)
        addElement("expiresAt", true)
    }

    /**
     * Order must follow descriptor indices; slots 2 and 3 are string lists.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>,
            kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>,
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
        )
    }

    /**
     * Elements are written in descriptor index order, 0 to 6, one per Memory field.
     */
    override fun serialize(encoder: Encoder, value: Memory) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.content)
        // Both lists are written whole, even when empty, because they have no default to skip.
        output.encodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, value.categories)
        output.encodeSerializableElement(descriptor, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, value.sourceIds)
        output.encodeStringElement(descriptor, 4, value.createdAt)
        output.encodeStringElement(descriptor, 5, value.updatedAt)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.expiresAt)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Memory {
        val input = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seen = 0
        var id: String? = null
        var content: String? = null
        var categories: List<String>? = null
        var sourceIds: List<String>? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var expiresAt: String? = null
        var active = true
        // Reads until the decoder signals the end of the structure with -1.
        while (active) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    // A repeated string key is read again, and the later value replaces the
                    // earlier one.
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    content = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    // The list is decoded untyped and cast back to List<String>. The current value
                    // is passed to the decoder as the previous value.
                    categories = input.decodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>, categories) as List<String>
                    seen = seen or 0x4
                }
                3 -> {
                    sourceIds = input.decodeSerializableElement(descriptor, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>, sourceIds) as List<String>
                    seen = seen or 0x8
                }
                4 -> {
                    createdAt = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    updatedAt = input.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    expiresAt = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), expiresAt)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the required-field check runs.
        input.endStructure(descriptor)
        // Locals for absent elements stay null; seen tells absent required elements from
        // present ones.
        if ((seen and 0x3F) != 0x3F) throwMissingFieldException(seen, 0x3F, descriptor)
        // Reaching this point means seen had all of bits 0 to 5 (0x3F). For example, input lacking
        // only updatedAt gives seen = 0x1F, or 0x5F with expiresAt; masked with 0x3F that yields
        // 0x1F, so the check above throws instead.
        return Memory(
            id = id!!,
            content = content!!,
            categories = categories!!,
            sourceIds = sourceIds!!,
            createdAt = createdAt!!,
            updatedAt = updatedAt!!,
            expiresAt = expiresAt,
        )
    }
}
