/*
 * Reads and writes Sticker as a flat structure of seven required elements: six strings and an Int
 * byte count. Its descriptor is a PluginGeneratedSerialDescriptor given this object, and it takes
 * element types from childSerializers. For that reason, the order of the addElement calls and the
 * order of the serializer array must match. The file-level suppression lets this code compile
 * against library declarations the compiler would otherwise report as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object StickerSerializer : GeneratedSerializer<Sticker> {
    /**
     * 7 is the element count and must equal the number of addElement calls. Each false marks an
     * element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.StickerCatalog.Sticker", this, 7).apply {
        addElement("id", false)
        addElement("emoji", false)
        addElement("name", false)
        addElement("format", false)
        addElement("file", false)
        addElement("sha256", false)
        addElement("bytes", false)
    }

    /**
     * Position i here gives the type of element i above, so bytes at index 6 is the only Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Int.serializer()
    )

    override fun deserialize(decoder: Decoder): Sticker {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var emoji: String? = null
        var name: String? = null
        var format: String? = null
        var file: String? = null
        var sha256: String? = null
        // bytes starts at 0 because an Int local needs a value. The mask, not this value, decides
        // whether bytes was read.
        var bytes = 0
        var mask = 0
        var reading = true

        while (reading) {
            // Any index outside 0..6 raises UnknownFieldException carrying that index.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    emoji = input.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    name = input.decodeStringElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    format = input.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    file = input.decodeStringElement(descriptor, 4)
                    mask = mask or 16
                }
                5 -> {
                    sha256 = input.decodeStringElement(descriptor, 5)
                    mask = mask or 32
                }
                6 -> {
                    bytes = input.decodeIntElement(descriptor, 6)
                    mask = mask or 64
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // 127 is the sum of all seven bits, 1 through 64. Example: a sticker without bytes gives
        // mask 63, so decoding fails instead of keeping the initial 0.
        if ((mask and 127) != 127) throwMissingFieldException(mask, 127, descriptor)
        // Arguments are passed by position, so they must follow the order of Sticker's constructor
        // parameters.
        return Sticker(id!!, emoji!!, name!!, format!!, file!!, sha256!!, bytes)
    }

    /**
     * Every element is written unconditionally and in index order, since none has a default.
     */
    override fun serialize(encoder: Encoder, value: Sticker) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.emoji)
        output.encodeStringElement(descriptor, 2, value.name)
        output.encodeStringElement(descriptor, 3, value.format)
        output.encodeStringElement(descriptor, 4, value.file)
        output.encodeStringElement(descriptor, 5, value.sha256)
        output.encodeIntElement(descriptor, 6, value.bytes)
        output.endStructure(descriptor)
    }
}
