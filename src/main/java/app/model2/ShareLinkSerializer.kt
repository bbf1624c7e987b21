package app.model2

import dl.a0_2
import dl.j1_2
import dl.w0_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model3.i_2

/**
 * Hand-written serializer for ShareLink. Element indices 0 to 4 follow the order registered in
 * init.
 */
object ShareLinkSerializer :
    a0_2<ShareLink> {
        override val descriptor: SerialDescriptor

        init {
            // The element count 5 must match the five k calls below and the branches 0 to 4 in
            // deserialize.
            val pluginClass = w0_2("ai.impo.client.ShareLink", this, 5)
            pluginClass.k("id", false)
            pluginClass.k("url", false)
            pluginClass.k("title", false)
            pluginClass.k("createdAt", false)
            // Only kind is registered with true; the four other elements are registered with
            // false.
            pluginClass.k("kind", true)
            descriptor = pluginClass
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val string = j1_2.a
            return arrayOf(string, string, string, string, string)
        }

        override fun deserialize(decoder: Decoder): ShareLink {
            val compositeDecoder = decoder.c(descriptor)
            // Bit n is set when element n is read. For example, reading only id, url and createdAt
            // gives 1 + 2 + 8 = 11. The mask is the first ShareLink constructor argument.
            var bitMask = 0
            var id: String? = null
            var url: String? = null
            var title: String? = null
            var createdAt: String? = null
            var kind: String? = null
            var z = true
            while (z) {
                val index = compositeDecoder.r(descriptor)
                when (index) {
                    -1 -> z = false
                    0 -> {
                        id = compositeDecoder.p(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        url = compositeDecoder.p(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        title = compositeDecoder.p(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        createdAt = compositeDecoder.p(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        kind = compositeDecoder.p(descriptor, 4)
                        bitMask = bitMask or 16
                    }

                    else -> throw i_2(index)
                }
            }
            compositeDecoder.a(descriptor)
            return ShareLink(bitMask, id, url, title, createdAt, kind)
        }

        override fun serialize(encoder: Encoder, value: ShareLink) {
            val desc = descriptor
            val dec = encoder.c(desc)
            dec.r(desc, 0, value.id)
            dec.r(desc, 1, value.url)
            dec.r(desc, 2, value.title)
            dec.r(desc, 3, value.createdAt)
            // kind is written only when D(desc) returns true or kind is not "reply". Otherwise the
            // element is left out of the output.
            if (dec.D(desc) || value.kind != "reply") {
                dec.r(desc, 4, value.kind)
            }
            dec.a(desc)
        }
    }
