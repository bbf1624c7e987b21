package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object FamilyPersonSerializer : GeneratedSerializer<FamilyPerson> {
    /**
     * Only userId is required. name falls back to an empty string, imageUrl to null and self to
     * false.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.FamilyPerson", this, 4).also {
        it.addElement("userId", false)
        it.addElement("name", true)
        it.addElement("imageUrl", true)
        it.addElement("self", true)
    }

    override fun serialize(encoder: Encoder, value: FamilyPerson) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.userId)
        // Each optional field is emitted only when it differs from its default. A person with an
        // empty name, no image and self false encodes as userId alone, unless defaults are
        // encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") output.encodeStringElement(descriptor, 1, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.imageUrl != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.imageUrl)
        // self is written only when true. False is the value restored on decode when the key is
        // absent.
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
                2 -> imageUrl = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, imageUrl)
                3 -> self = input.decodeBooleanElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // These fallbacks must match the defaults that serialize skips, or an omitted field would
        // read back changed.
        return FamilyPerson(
            userId = userId ?: throw MissingFieldException("userId", "ai.impo.client.FamilyPerson"),
            name = name ?: "",
            imageUrl = imageUrl,
            self = self ?: false,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        BooleanSerializer,
    )
}
