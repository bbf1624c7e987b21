/*
 * Converts a browser preview between its encoded form and the BrowserPreview object, which has a
 * required availability flag and three optional nullable strings. deserialize accepts elements in
 * whatever order the input supplies them, records each one in a bitmask, and builds the object
 * only after the structure ends. serialize writes the elements back in descriptor order. Element
 * indices 0 to 3 tie the descriptor, childSerializers and both methods together, so any reordering
 * must touch all four.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BrowserPreviewSerializer : GeneratedSerializer<BrowserPreview> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.BrowserPreview") {

        element("available", Boolean.serializer().descriptor)

        // isOptional lets the input leave out image, url and title. Only available has no default,
        // and it is checked after decoding.
        element("image", String.serializer().nullable.descriptor, isOptional = true)

        element("url", String.serializer().nullable.descriptor, isOptional = true)

        element("title", String.serializer().nullable.descriptor, isOptional = true)

    }

    /**
     * The serializers are listed in element-index order, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): BrowserPreview {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Bit i of seen is set once element i has been read. For example, reading available and
        // url gives 1 or 4 = 5.
        var seen = 0
        var available = false
        var image: String? = null
        var url: String? = null
        var title: String? = null
        var running = true

        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    available = input.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // Nullable decoding lets an explicit null in the input leave image as null
                    // instead of failing.
                    image = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), image)
                    seen = seen or 2
                }
                2 -> {
                    url = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), url)
                    seen = seen or 4
                }
                3 -> {
                    title = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), title)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }

        }

        input.endStructure(descriptor)

        // available is required
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)

        // Optional fields missing from the input stay null, which matches the defaults the encoder
        // leaves out.
        return BrowserPreview(available, image, url, title)

    }

    override fun serialize(encoder: Encoder, value: BrowserPreview) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val available = value.available
        val title = value.title
        val url = value.url
        val image = value.image
        output.encodeBooleanElement(descriptor, 0, available)
        // A null string is skipped unless the encoder is configured to write defaults. A preview
        // with only available set therefore encodes as a single element.
        if (output.shouldEncodeElementDefault(descriptor, 1) || image != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), image)
        if (output.shouldEncodeElementDefault(descriptor, 2) || url != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), url)
        if (output.shouldEncodeElementDefault(descriptor, 3) || title != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), title)
        output.endStructure(descriptor)
    }

}
