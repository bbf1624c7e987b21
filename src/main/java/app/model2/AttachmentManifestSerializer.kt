/*
 * Converts AttachmentManifest to and from any kotlinx.serialization format by hand. The file-level
 * annotations permit the library's internal serializers and descriptor class imported below. The
 * descriptor built in init fixes six element indices, and childSerializers, deserialize and
 * serialize all depend on that order, so adding or reordering a property means changing all four
 * together. Decoding takes elements in whatever order the format reports them and marks each one
 * in a bit mask. Encoding writes the five required elements and adds purpose only when it is set
 * or defaults are encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AttachmentManifestSerializer :
    GeneratedSerializer<AttachmentManifest> {
        override val descriptor: SerialDescriptor

        init {
            // The count 6 must equal the number of addElement calls below. Passing this serializer
            // lets the descriptor take its element descriptors from childSerializers.
            val pluginClass = PluginGeneratedSerialDescriptor("ai.impo.client.AttachmentManifest", this, 6)
            // The second argument is isOptional: id, name, mediaType, sizeBytes and sha256 are
            // required, and only purpose at index 5 may be absent.
            pluginClass.addElement("id", false)
            pluginClass.addElement("name", false)
            pluginClass.addElement("mediaType", false)
            pluginClass.addElement("sizeBytes", false)
            pluginClass.addElement("sha256", false)
            pluginClass.addElement("purpose", true)
            descriptor = pluginClass
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val string = StringSerializer
            // Index 3 uses the Int serializer rather than the string serializer. Index 5 alone is
            // made nullable, which matches the nullable purpose field.
            return arrayOf(string, string, string, IntSerializer, string, string.nullable)
        }

        override fun deserialize(decoder: Decoder): AttachmentManifest {
            var id: String? = null
            var name: String? = null
            var mediaType: String? = null
            var sha256: String? = null
            val compositeDecoder = decoder.beginStructure(descriptor)
            // sizeBytes starts at 0, but because it is required, decoding throws unless the input
            // supplied it.
            var sizeBytes = 0
            // i has bit n set when element n is read. For example, input missing sha256 leaves i =
            // 1 + 2 + 4 + 8 + 32 = 47, and 47 and 31 is 15, so decoding throws.
            var i = 0
            var purpose: String? = null
            var z = true
            while (z) {
                // decodeElementIndex returns -1 once the structure has no more elements. Any index
                // above 5 throws UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> z = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        i = i or 1
                    }

                    1 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 1)
                        i = i or 2
                    }

                    2 -> {
                        mediaType = compositeDecoder.decodeStringElement(descriptor, 2)
                        i = i or 4
                    }

                    3 -> {
                        sizeBytes = compositeDecoder.decodeIntElement(descriptor, 3)
                        i = i or 8
                    }

                    4 -> {
                        sha256 = compositeDecoder.decodeStringElement(descriptor, 4)
                        i = i or 16
                    }

                    5 -> {
                        // The current purpose is passed as the previous value. An explicit null
                        // element still sets bit 32 while leaving purpose null.
                        purpose = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, purpose)
                        i = i or 32
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            compositeDecoder.endStructure(descriptor)
            // A manifest with all six elements read gives i = 63; the first five are required.
            if ((i and 31) != 31) throwMissingFieldException(i, 31, descriptor)
            // Each !! follows a bit the mask check confirmed, so its variable was assigned from
            // decodeStringElement.
            return AttachmentManifest(id!!, name!!, mediaType!!, sizeBytes, sha256!!, purpose)
        }

        override fun serialize(encoder: Encoder, value: AttachmentManifest) {
            val desc = descriptor
            val dec = encoder.beginStructure(desc)
            // The required elements are written unconditionally, in index order 0 to 4.
            dec.encodeStringElement(desc, 0, value.id)
            dec.encodeStringElement(desc, 1, value.name)
            dec.encodeStringElement(desc, 2, value.mediaType)
            dec.encodeIntElement(desc, 3, value.sizeBytes)
            dec.encodeStringElement(desc, 4, value.sha256)
            // A null purpose is left out of the output unless the format encodes defaults.
            if (dec.shouldEncodeElementDefault(desc, 5) || value.purpose != null) {
                dec.encodeNullableSerializableElement(desc, 5, StringSerializer, value.purpose)
            }
            dec.endStructure(desc)
        }
    }
