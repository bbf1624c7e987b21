/*
 * Reads and writes ProfileLinks, six contact links that are each an optional nullable string. The
 * descriptor, the child serializer list, the decode switch and the encode calls all share the
 * index order github, x, linkedin, instagram, website, phone, so adding or moving a field means
 * changing all four together. Decoding fills whatever appears, in any order, and leaves the rest
 * null. Encoding writes only non-null links unless the encoder asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object ProfileLinksSerializer : GeneratedSerializer<ProfileLinks> {
    /**
     * Builds the element descriptors from childSerializers by position. This runs while the
     * descriptor is being initialised, which works because childSerializers does not read
     * descriptor.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ProfileLinks") {
        val c = childSerializers()
        element("github", c[0].descriptor, isOptional = true)
        element("x", c[1].descriptor, isOptional = true)
        element("linkedin", c[2].descriptor, isOptional = true)
        element("instagram", c[3].descriptor, isOptional = true)
        element("website", c[4].descriptor, isOptional = true)
        element("phone", c[5].descriptor, isOptional = true)
    }

    /**
     * One nullable string serializer per element, with its position equal to the element index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): ProfileLinks {
        val input = decoder.beginStructure(descriptor)
        // Every link starts null, so an absent key and an explicit null decode the same way.
        var github: String? = null
        var x: String? = null
        var linkedin: String? = null
        var instagram: String? = null
        var website: String? = null
        var phone: String? = null
        while (true) {
            // A repeated key overwrites the earlier value, since each call gets the current value
            // as its previous one; an index outside 0 to 5 throws SerializationException carrying
            // that index.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> github = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), github)
                1 -> x = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), x)
                2 -> linkedin = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), linkedin)
                3 -> instagram = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), instagram)
                4 -> website = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), website)
                5 -> phone = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), phone)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // No field is required, so construction never fails on missing input.
        return ProfileLinks(
            github = github,
            x = x,
            linkedin = linkedin,
            instagram = instagram,
            website = website,
            phone = phone
        )
    }

    /**
     * Each link is checked on its own; e.g. with only website set and defaults off, a single
     * website element is written, and with all links null, an empty structure is written.
     */
    override fun serialize(encoder: Encoder, value: ProfileLinks) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.github != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.github)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.x != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.x)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.linkedin != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.linkedin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.instagram != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.instagram)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.website != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.website)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.phone != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.phone)
        }
        output.endStructure(descriptor)
    }
}
