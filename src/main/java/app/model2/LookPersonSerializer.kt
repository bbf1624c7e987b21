/*
 * Converts a LookPerson to and from a structure with a required name and an optional, nullable
 * imageUrl. Deserialize records each element it reads in a bit of seen but checks only the name
 * bit, so imageUrl stays null when it is absent. Serialize writes the name and usually omits a
 * null imageUrl, and decoding that output gives the same null back.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object LookPersonSerializer : GeneratedSerializer<LookPerson> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.LookPerson") {
        val c = childSerializers()
        element("name", c[0].descriptor)
        // isOptional lets the input leave out imageUrl altogether. Its serializer in
        // childSerializers is the nullable string, so an explicit null is accepted too.
        element("imageUrl", c[1].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)
    override fun deserialize(decoder: Decoder): LookPerson {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bits of the fields read; only the name is required.
        var seen = 0
        var name: String? = null
        var imageUrl: String? = null
        var active = true
        while (active) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    name = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The current imageUrl is passed in as the previous value, and an explicit
                    // null in the input is returned as null.
                    imageUrl = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), imageUrl)
                    seen = seen or 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Only bit 1 is checked. For example, input holding just imageUrl gives seen = 2, and 2
        // and 1 = 0, so it throws for the missing name.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return LookPerson(name!!, imageUrl)
    }
    override fun serialize(encoder: Encoder, value: LookPerson) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        // A null imageUrl is written only when the format asks for defaults to be encoded.
        // Otherwise it is left out, which round-trips because decoding defaults it to null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.imageUrl != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.imageUrl)
        composite.endStructure(descriptor)
    }
}
