/*
 * Turns a CyviDexEvidenceItem into a six-element structure and back: five strings plus the int
 * photos. The descriptor fixes each element's index, childSerializers lists the matching
 * serializers in the same order, and deserialize and serialize address elements by those same
 * indices. Decoding accepts elements in any order and marks each one in a bitmask. It builds the
 * item only once all six have been seen. Encoding always writes all six.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CyviDexEvidenceItemSerializer : GeneratedSerializer<app.model2.CyviDexEvidenceItem> {

    /**
     * Element order sets the index of each field; index 4 is the only Int, and all others are
     * String.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.CyviDexEvidenceItem") {
            element("id", String.serializer().descriptor)
            element("kind", String.serializer().descriptor)
            element("title", String.serializer().descriptor)
            element("text", String.serializer().descriptor)
            element("photos", Int.serializer().descriptor)
            element("hash", String.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): app.model2.CyviDexEvidenceItem {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)

        // Bit n is set once element n is read, so id plus photos gives 0b010001 = 17; all six give
        // 63.
        var bitMask: Int = 0
        var id: String? = null
        var kind: String? = null
        var title: String? = null
        var text: String? = null
        var hash: String? = null
        // photos cannot be null, so 0 is only a placeholder; bit 4 alone tells whether it was
        // read.
        var photos: Int = 0

        var loop: Boolean = true
        while (loop) {
            // The decoder yields indices in input order, so a repeated field overwrites the
            // earlier value and its bit simply stays set.
            var result: Int = input.decodeElementIndex(descriptor)

            // Any index outside 0..5 ends decoding with a SerializationException.
            when (result) {
                CompositeDecoder.DECODE_DONE -> {
                    loop = false
                }
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    bitMask = (bitMask or (0b00000001))
                }
                1 -> {
                    kind = input.decodeStringElement(descriptor, 1)
                    bitMask = (bitMask or (0b00000010))
                }
                2 -> {
                    title = input.decodeStringElement(descriptor, 2)
                    bitMask = (bitMask or (0b00000100))
                }
                3 -> {
                    text = input.decodeStringElement(descriptor, 3)
                    bitMask = (bitMask or (0b00001000))
                }
                4 -> {
                    photos = input.decodeIntElement(descriptor, 4)
                    bitMask = (bitMask or (0b00010000))
                }
                5 -> {
                    hash = input.decodeStringElement(descriptor, 5)
                    bitMask = (bitMask or (0b00100000))
                }
                else -> throw SerializationException("An unknown field for index $result")
            }
        }

        input.endStructure(descriptor)

        // The mask constructor reports any required field that was not read.
        if ((bitMask and 63) != 63) throwMissingFieldException(bitMask, 63, descriptor)
        // The !! unwraps rely on the mask check above, which ensures each string variable was
        // assigned.
        return app.model2.CyviDexEvidenceItem(id = id!!, kind = kind!!, title = title!!, text = text!!, photos = photos, hash = hash!!)
    }

    /**
     * No element has a default, so every field is written in index order with no
     * shouldEncodeElementDefault checks.
     */
    override fun serialize(encoder: Encoder, value: app.model2.CyviDexEvidenceItem) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)

        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.kind)
        output.encodeStringElement(descriptor, 2, value.title)
        output.encodeStringElement(descriptor, 3, value.text)
        output.encodeIntElement(descriptor, 4, value.photos)
        output.encodeStringElement(descriptor, 5, value.hash)

        output.endStructure(descriptor)
    }
}
