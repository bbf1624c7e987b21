package app.model2

import dl.a0_2
import dl.g0_2
import dl.j1_2
import dl.w0_2
import mathutil.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model3.i_2

/**
 * Elements are registered as id, name, mediaType, sizeBytes, sha256, purpose. The indices 0 to 5
 * used below depend on this order.
 */
object AttachmentManifestSerializer :
    a0_2<AttachmentManifest> {
        override val descriptor: SerialDescriptor

        init {
            val pluginClass = w0_2("ai.impo.client.AttachmentManifest", this, 6)
            pluginClass.k("id", false)
            pluginClass.k("name", false)
            pluginClass.k("mediaType", false)
            pluginClass.k("sizeBytes", false)
            pluginClass.k("sha256", false)
            pluginClass.k("purpose", true)
            descriptor = pluginClass
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val string = j1_2.a
            // Index 3 uses g0_2.a rather than the string serializer. Index 5 alone is wrapped in
            // b_2.T, which matches the nullable purpose field.
            return arrayOf(string, string, string, g0_2.a, string, b_2.T(string))
        }

        override fun deserialize(decoder: Decoder): AttachmentManifest {
            var id: String? = null
            var name: String? = null
            var mediaType: String? = null
            var sha256: String? = null
            val compositeDecoder = decoder.c(descriptor)
            // When their elements are absent, sizeBytes stays 0 and purpose stays null. Bits 8 and
            // 32 of i record whether they were read.
            var sizeBytes = 0
            var i = 0
            var purpose: String? = null
            var z = true
            while (z) {
                when (val index = compositeDecoder.r(descriptor)) {
                    -1 -> z = false
                    0 -> {
                        id = compositeDecoder.p(descriptor, 0)
                        i = i or 1
                    }

                    1 -> {
                        name = compositeDecoder.p(descriptor, 1)
                        i = i or 2
                    }

                    2 -> {
                        mediaType = compositeDecoder.p(descriptor, 2)
                        i = i or 4
                    }

                    3 -> {
                        sizeBytes = compositeDecoder.k(descriptor, 3)
                        i = i or 8
                    }

                    4 -> {
                        sha256 = compositeDecoder.p(descriptor, 4)
                        i = i or 16
                    }

                    5 -> {
                        purpose = compositeDecoder.v(descriptor, 5, j1_2.a, purpose) as String?
                        i = i or 32
                    }

                    else -> throw i_2(index)
                }
            }
            compositeDecoder.a(descriptor)
            // i is passed first. A manifest with all six elements read gives i = 63.
            return AttachmentManifest(i, sizeBytes, id, name, mediaType, sha256, purpose)
        }

        override fun serialize(encoder: Encoder, value: AttachmentManifest) {
            val desc = descriptor
            val dec = encoder.c(desc)
            dec.r(desc, 0, value.id)
            dec.r(desc, 1, value.name)
            dec.r(desc, 2, value.mediaType)
            dec.l(3, value.sizeBytes, desc)
            dec.r(desc, 4, value.sha256)
            // A null purpose is left out of the output unless D(desc) returns true.
            if (dec.D(desc) || value.purpose != null) {
                dec.s(desc, 5, j1_2.a, value.purpose)
            }
            dec.a(desc)
        }
    }
