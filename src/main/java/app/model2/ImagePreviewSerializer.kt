/*
 * Maps ImagePreview to a three-element structure: a file id string and two ints, width and height,
 * all required. deserialize sets one bit per element read (1, 2 and 4) and demands the full mask 7
 * before building the object. serialize writes the three elements in descriptor order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ImagePreviewSerializer : GeneratedSerializer<ImagePreview> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ImagePreview", this, 3).apply {
        addElement("fileId", false)
        addElement("width", false)
        addElement("height", false)
    }

    /**
     * Entries follow descriptor indices 0 to 2. Reordering them without changing the descriptor
     * would pair elements with the wrong serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): ImagePreview {
        val d = descriptor
        val input = decoder.beginStructure(d)
        var position = 0
        var fileId: String? = null
        // Zero is only a placeholder: the mask check guarantees both ints were decoded before they
        // reach the constructor.
        var width = 0
        var height = 0
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    fileId = input.decodeStringElement(d, 0)
                }
                1 -> {
                    position = position or 2
                    width = input.decodeIntElement(d, 1)
                }
                2 -> {
                    position = position or 4
                    height = input.decodeIntElement(d, 2)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // Example: input with fileId and width but no height gives position 1 or 2 = 3. Since 3
        // and 7 is 3, not 7, the check below throws a missing-field error.
        input.endStructure(d)
        // Each bit of position marks a decoded element; all required ones must be present.
        if ((position and 7) != 7) throwMissingFieldException(position, 7, d)
        return ImagePreview(
            fileId = fileId!!,
            width = width,
            height = height,
        )
    }

    override fun serialize(encoder: Encoder, value: ImagePreview) {
        val d = descriptor
        val output = encoder.beginStructure(d)
        output.encodeStringElement(d, 0, value.fileId)
        output.encodeIntElement(d, 1, value.width)
        output.encodeIntElement(d, 2, value.height)
        output.endStructure(d)
    }
}
