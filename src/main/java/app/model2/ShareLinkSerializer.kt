/*
 * Encodes and decodes ShareLink by hand through kotlinx.serialization, using a class descriptor of
 * five String elements. The element order in the descriptor fixes the indices that
 * childSerializers, deserialize and serialize use, so all four must change together. Decoding
 * records each element read in a bit mask, requires the first four and fills a missing kind with
 * "reply". Encoding leaves kind out when it equals "reply", unless the format asks for defaults. A
 * round trip therefore gives back the same kind.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ShareLinkSerializer :
    GeneratedSerializer<ShareLink> {
        override val descriptor: SerialDescriptor

        init {
            // The five elements must match the branches 0 to 4 in deserialize.
            val pluginClass = buildClassSerialDescriptor("ai.impo.client.ShareLink") {
                // childSerializers is called while the descriptor is still being built. It only
                // returns new String serializers and never reads descriptor, so calling it this
                // early works.
                val c = childSerializers()
                element("id", c[0].descriptor)
                element("url", c[1].descriptor)
                element("title", c[2].descriptor)
                element("createdAt", c[3].descriptor)
                // Only kind is optional; the four other elements are required.
                element("kind", c[4].descriptor, isOptional = true)
            }
            descriptor = pluginClass
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val string = String.serializer()
            return arrayOf(string, string, string, string, string)
        }

        override fun deserialize(decoder: Decoder): ShareLink {
            val compositeDecoder = decoder.beginStructure(descriptor)
            // Bit n is set when element n is read. For example, reading only id, url and createdAt
            // gives 1 + 2 + 8 = 11.
            var bitMask = 0
            var id: String? = null
            var url: String? = null
            var title: String? = null
            var createdAt: String? = null
            var kind: String? = null
            var z = true
            while (z) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> z = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        url = compositeDecoder.decodeStringElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        title = compositeDecoder.decodeStringElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        createdAt = compositeDecoder.decodeStringElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        kind = compositeDecoder.decodeStringElement(descriptor, 4)
                        bitMask = bitMask or 16
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            compositeDecoder.endStructure(descriptor)
            // Bits 0 to 3 must all be set. With the mask 11 from the example above, 11 and 15 is
            // 11, so the call throws for the missing title.
            if ((bitMask and 15) != 15) throwMissingFieldException(bitMask, 15, descriptor)
            // Bit 16 chooses the kind. A mask of 31 uses the decoded kind, while a mask of 15
            // gives "reply".
            return ShareLink(id!!, url!!, title!!, createdAt!!, if ((bitMask and 16) != 0) kind!! else "reply")
        }

        override fun serialize(encoder: Encoder, value: ShareLink) {
            val desc = descriptor
            val dec = encoder.beginStructure(desc)
            // The four required elements are written unconditionally, in index order.
            dec.encodeStringElement(desc, 0, value.id)
            dec.encodeStringElement(desc, 1, value.url)
            dec.encodeStringElement(desc, 2, value.title)
            dec.encodeStringElement(desc, 3, value.createdAt)
            // kind is written only when shouldEncodeElementDefault returns true or kind is not "reply". Otherwise the
            // element is left out of the output.
            if (dec.shouldEncodeElementDefault(desc, 4) || value.kind != "reply") {
                dec.encodeStringElement(desc, 4, value.kind)
            }
            dec.endStructure(desc)
        }
    }
