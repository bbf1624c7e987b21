/*
 * Converts FamilyMemberLocation to and from a kotlinx.serialization format in which only person is
 * required. The other three elements have defaults: role "member", sharing true and location null.
 * Decoding marks each element read as a bit and applies the default to any element whose bit is
 * unset. Encoding always writes person, and writes role, sharing or location only when it differs
 * from its default or when the encoder asks for defaults. This way decode and encode agree on the
 * same three defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object FamilyMemberLocationSerializer : GeneratedSerializer<FamilyMemberLocation> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyMemberLocation") {
        val c = childSerializers()
        element("person", c[0].descriptor)
        element("role", c[1].descriptor, isOptional = true)
        element("sharing", c[2].descriptor, isOptional = true)
        element("location", c[3].descriptor, isOptional = true)
    }

    /**
     * Only location is wrapped as nullable; role is a plain string and sharing a plain boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(FamilyPersonSerializer, String.serializer(), Boolean.serializer(), FamilyLocation.serializer().nullable)

    override fun deserialize(decoder: Decoder): FamilyMemberLocation {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index: Int
        var person: FamilyPerson? = null
        var role: String? = null
        // false is only a placeholder. When sharing is absent, the result gets true from the
        // default in the return expression, not this value.
        var sharing = false
        var location: FamilyLocation? = null
        var bitMask0 = 0
        var loop = true
        while (loop) {
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    person = compositeDecoder.decodeSerializableElement(descriptor, 0, FamilyPersonSerializer, person)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    role = compositeDecoder.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    sharing = compositeDecoder.decodeBooleanElement(descriptor, 2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    location = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, FamilyLocation.serializer(), location)
                    bitMask0 = bitMask0 or 8
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Only person is required: with a required mask of 1, a missing person fails, while a
        // missing role, sharing or location does not.
        if ((bitMask0 and 1) != 1) throwMissingFieldException(bitMask0, 1, descriptor)
        // Each default here must match the one tested in serialize. For input holding person and
        // sharing false, the mask is 1 or 4 = 5, so role becomes "member", sharing stays false and
        // location is null.
        return FamilyMemberLocation(person = person!!, role = if ((bitMask0 and 2) != 0) role!! else "member", sharing = if ((bitMask0 and 4) != 0) sharing!! else true, location = if ((bitMask0 and 8) != 0) location else null)
    }

    override fun serialize(encoder: Encoder, value: FamilyMemberLocation) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, FamilyPersonSerializer, value.person)
        // Optional elements are skipped while they hold their default value, unless defaults are encoded
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.role != "member") {
            compositeEncoder.encodeStringElement(descriptor, 1, value.role)
        }
        // sharing is written only when false, because true is the value deserialize assumes for an
        // absent element.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || !value.sharing) {
            compositeEncoder.encodeBooleanElement(descriptor, 2, value.sharing)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.location != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, FamilyLocation.serializer(), value.location)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
