/*
 * Writes and reads UploadedAttachment as six elements: five required ones (id, name, mediaType,
 * sizeBytes, status) and an optional nullable preview. serialize writes the five in index order,
 * then writes preview only when it is set or the format encodes defaults. deserialize reads
 * elements in any order, marks each index as a bit in flags and throws UnknownFieldException for
 * indices beyond 5. It then requires all five required bits before building the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UploadedAttachmentSerializer : GeneratedSerializer<UploadedAttachment> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "ai.impo.client.UploadedAttachment", this, 6
    ).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("mediaType", false)
        addElement("sizeBytes", false)
        addElement("status", false)
        // true makes preview optional, so its bit is left out of the required mask.
        addElement("preview", true)
    }

    override fun serialize(encoder: Encoder, value: UploadedAttachment) {
        val structFor = encoder.beginStructure(descriptor)

        structFor.encodeStringElement(descriptor, 0, value.id)
        structFor.encodeStringElement(descriptor, 1, value.name)
        structFor.encodeStringElement(descriptor, 2, value.mediaType)
        structFor.encodeLongElement(descriptor, 3, value.sizeBytes)
        structFor.encodeStringElement(descriptor, 4, value.status)

        // The optional preview is written only when it is set or defaults are encoded.
        if (structFor.shouldEncodeElementDefault(descriptor, 5) || value.preview != null) {
            structFor.encodeNullableSerializableElement(
                descriptor, 5, ImagePreviewSerializer, value.preview
            )
        }

        structFor.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UploadedAttachment {
        val structFor = decoder.beginStructure(descriptor)
        var flags = 0
        var id: String? = null
        var name: String? = null
        var mediaType: String? = null
        // A Long cannot start as null, so 0L is a placeholder; the required bit 0x8 makes sure it
        // was really read.
        var sizeBytes = 0L
        var status: String? = null
        var preview: ImagePreview? = null
        var done = true
        while (done) {
            when (val index = structFor.decodeElementIndex(descriptor)) {
                -1 -> done = false
                0 -> { flags = flags or 0x1; id = structFor.decodeStringElement(descriptor, 0) }
                1 -> { flags = flags or 0x2; name = structFor.decodeStringElement(descriptor, 1) }
                2 -> { flags = flags or 0x4; mediaType = structFor.decodeStringElement(descriptor, 2) }
                3 -> { flags = flags or 0x8; sizeBytes = structFor.decodeLongElement(descriptor, 3) }
                4 -> { flags = flags or 0x10; status = structFor.decodeStringElement(descriptor, 4) }
                5 -> {
                    flags = flags or 0x20
                    // preview stays null unless the input contains it, so the constructor gets
                    // null for an absent preview.
                    preview = structFor.decodeNullableSerializableElement(
                        descriptor, 5, ImagePreviewSerializer, preview
                    )
                }
                else -> throw UnknownFieldException(index)
            }
        }
        structFor.endStructure(descriptor)
        // 31 covers bits 0x1 to 0x10; e.g. flags 0x17 (sizeBytes missing) gives 23, not 31, so
        // decoding throws a missing-field error.
        if ((flags and 31) != 31) throwMissingFieldException(flags, 31, descriptor)
        return UploadedAttachment(id!!, name!!, mediaType!!, sizeBytes, status!!, preview)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order must match the descriptor indices; only preview is nullable.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, LongSerializer, StringSerializer, ImagePreviewSerializer.nullable)
    }
}
