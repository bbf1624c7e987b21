// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Follows the shape of a generated serializer for `Library`: four counts that default to 0 and two
 * day strings that default to null, all optional.
 */
@OptIn(InternalSerializationApi::class)
object LibrarySerializer : GeneratedSerializer<Library> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.LifeSummary.Library", this, 6).apply {
            addElement("indexed", isOptional = true)
            addElement("photos", isOptional = true)
            addElement("videos", isOptional = true)
            addElement("screenshots", isOptional = true)
            addElement("firstDay", isOptional = true)
            addElement("lastDay", isOptional = true)
        }

    /**
     * The order must match the descriptor indices 0 to 5. The day strings are nullable, so an
     * explicit null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): Library {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bits 0x1 through 0x20 record which of elements 0 to 5 were actually present in the
        // input.
        var mask0 = 0
        var field0 = 0
        var field1 = 0
        var field2 = 0
        var field3 = 0
        var field4: String? = null
        var field5: String? = null
        loop@ while (true) {
            // Elements may arrive in any order and may be absent. An index outside 0 to 5 throws
            // `UnknownFieldException`.
            when (val index0 = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    field0 = composite.decodeIntElement(descriptor, 0)
                    mask0 = mask0 or 0x1
                }
                1 -> {
                    field1 = composite.decodeIntElement(descriptor, 1)
                    mask0 = mask0 or 0x2
                }
                2 -> {
                    field2 = composite.decodeIntElement(descriptor, 2)
                    mask0 = mask0 or 0x4
                }
                3 -> {
                    field3 = composite.decodeIntElement(descriptor, 3)
                    mask0 = mask0 or 0x8
                }
                4 -> {
                    // An explicit null in the input still sets bit 0x10, so it is stored as a read
                    // null, which gives the same result as an absent field.
                    field4 = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), field4)
                    mask0 = mask0 or 0x10
                }
                5 -> {
                    field5 = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), field5)
                    mask0 = mask0 or 0x20
                }
                else -> throw UnknownFieldException(index0)
            }
        }

        composite.endStructure(descriptor)

        // The object is built with the no-argument constructor, and every property is then
        // assigned from its field or from 0 or null. Example: input with only photos 12 and a
        // firstDay string gives mask 0x2|0x10 = 18, so photos is 12, firstDay is that string, the
        // other counts are 0 and lastDay is null.
        return Library().apply {
            indexed = if ((mask0 and 1) == 0) 0
                else field0
            photos = if ((mask0 and 2) == 0) 0
                else field1
            videos = if ((mask0 and 4) == 0) 0
                else field2
            screenshots = if ((mask0 and 8) == 0) 0
                else field3
            firstDay = if ((mask0 and 16) == 0) null
                else field4
            lastDay = if ((mask0 and 32) == 0) null
                else field5
        }
    }

    /**
     * Each element is written only when it differs from its default, or when the format asks for
     * defaults. Decoding the output therefore restores the same values, because omitted elements
     * fall back to those defaults.
     */
    override fun serialize(encoder: Encoder, value: Library) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // A count of 0 is omitted by default. For example, a library with indexed 5 and everything
        // else 0 or null encodes just "indexed".
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.indexed != 0)
            composite.encodeIntElement(descriptor, 0, value.indexed)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.photos != 0)
            composite.encodeIntElement(descriptor, 1, value.photos)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.videos != 0)
            composite.encodeIntElement(descriptor, 2, value.videos)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.screenshots != 0)
            composite.encodeIntElement(descriptor, 3, value.screenshots)
        // A null day is omitted unless defaults are encoded, in which case it is written as an
        // explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.firstDay != null)
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.firstDay)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.lastDay != null)
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.lastDay)
        composite.endStructure(descriptor)
    }
}
