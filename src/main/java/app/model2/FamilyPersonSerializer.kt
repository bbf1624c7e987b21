/*
 * Encodes and decodes FamilyPerson with a required user id and three optional elements: a name
 * defaulting to an empty string, a nullable image URL and a self flag defaulting to false. The
 * descriptor is built from childSerializers, so element order, that array's entries and the
 * indices used when reading and writing must match. Each optional element is written only when it
 * differs from its default or the format asks for defaults. Decoding restores the same default
 * when the element is absent.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

object FamilyPersonSerializer : GeneratedSerializer<FamilyPerson> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyPerson") {
        val c = childSerializers()
        element("userId", c[0].descriptor)
        element("name", c[1].descriptor, isOptional = true)
        element("imageUrl", c[2].descriptor, isOptional = true)
        element("self", c[3].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: FamilyPerson) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.userId)
        // An empty name is dropped, so a person whose name is "" and one decoded with no name at
        // all are written alike.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") output.encodeStringElement(descriptor, 1, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.imageUrl != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.imageUrl)
        // self is written only when true, because false is the default and is left out.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.self) output.encodeBooleanElement(descriptor, 3, value.self)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FamilyPerson {
        var userId: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var self: Boolean? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> userId = input.decodeStringElement(descriptor, index)
                1 -> name = input.decodeStringElement(descriptor, index)
                // imageUrl goes through the nullable path, so an explicit null and a missing key
                // both end as null.
                2 -> imageUrl = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), imageUrl)
                3 -> self = input.decodeBooleanElement(descriptor, index)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Only a missing userId can throw here; the other three fall back to their defaults.
        return FamilyPerson(
            userId = userId ?: throw MissingFieldException("userId", "ai.impo.client.FamilyPerson"),
            name = name ?: "",
            imageUrl = imageUrl,
            self = self ?: false,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
    )
}
