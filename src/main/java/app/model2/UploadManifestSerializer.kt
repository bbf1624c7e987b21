/*
 * Converts an UploadManifest to and from a three-element structure, all required: a ManifestBatch
 * encoded by ManifestBatchSerializer, a sha256 string and an int byteLength. Decoding reads
 * elements in any order and sets one bitmask bit per element. It throws through
 * throwMissingFieldException unless all three bits are set, and any other index raises
 * UnknownFieldException. Encoding always writes all three in index order. The file-level
 * suppression lets the code reach library members that are otherwise not visible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object UploadManifestSerializer : GeneratedSerializer<app.model2.UploadManifest> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.UploadManifest") {
            // Index 0 nests ManifestBatchSerializer's own descriptor, so batch is a nested
            // structure, not a flat field.
            element("batch", ManifestBatchSerializer.descriptor, isOptional = false)
            element("sha256", String.serializer().descriptor, isOptional = false)
            element("byteLength", Int.serializer().descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            ManifestBatchSerializer,
            String.serializer(),
            Int.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): app.model2.UploadManifest {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)

        // Bit n marks element n as read; for example batch and byteLength without sha256 give
        // 0b101 = 5, which fails the check against 7.
        var bitMask: Int = 0
        var batch: ManifestBatch? = null
        var sha256: String? = null
        var byteLength: Int = 0

        var loop: Boolean = true
        while (loop) {
            var result: Int = input.decodeElementIndex(descriptor)

            when (result) {
                CompositeDecoder.DECODE_DONE -> {
                    loop = false
                }
                0 -> {
                    // If batch is repeated, the earlier batch is passed in as the previous value.
                    batch = input.decodeSerializableElement(descriptor, 0, ManifestBatchSerializer, batch)
                    bitMask = (bitMask or (0b00000001))
                }
                1 -> {
                    sha256 = input.decodeStringElement(descriptor, 1)
                    bitMask = (bitMask or (0b00000010))
                }
                2 -> {
                    byteLength = input.decodeIntElement(descriptor, 2)
                    bitMask = (bitMask or (0b00000100))
                }
                else -> throw UnknownFieldException(result)
            }
        }

        input.endStructure(descriptor)

        // The mask constructor reports any required field that was not read.
        if ((bitMask and 7) != 7) throwMissingFieldException(bitMask, 7, descriptor)
        // The !! unwraps rely on the mask check; byteLength is a plain Int and needs none.
        return app.model2.UploadManifest(batch!!, sha256!!, byteLength)
    }

    override fun serialize(encoder: Encoder, value: app.model2.UploadManifest) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)

        output.encodeSerializableElement(descriptor, 0, ManifestBatchSerializer, value.batch)
        output.encodeStringElement(descriptor, 1, value.sha256)
        output.encodeIntElement(descriptor, 2, value.byteLength)

        output.endStructure(descriptor)
    }
}
