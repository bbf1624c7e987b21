/*
 * Serializes FamilyTrail with kotlinx.serialization as six indexed elements. person, from and to
 * are required, while sharing, points and truncated are optional with defaults of true, an empty
 * list and false. serialize omits each optional field while it holds its default, unless the
 * format asks for defaults. deserialize starts from those same defaults, records each element seen
 * in a bit mask, and fails if any required one is missing.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object FamilyTrailSerializer : GeneratedSerializer<FamilyTrail> {
    /**
     * The order of the element calls sets the indices 0 to 5 used by serialize and deserialize,
     * and isOptional marks the three fields that may be absent.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.FamilyTrail") {
            val c = childSerializers()
            element("person", c[0].descriptor)
            element("sharing", c[1].descriptor, isOptional = true)
            element("from", c[2].descriptor)
            element("to", c[3].descriptor)
            element("points", c[4].descriptor, isOptional = true)
            element("truncated", c[5].descriptor, isOptional = true)
        }

    /**
     * Order must match the descriptor; the points list serializer is the value of
     * FamilyTrail.serializers at index 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        FamilyPersonSerializer,
        Boolean.serializer(),
        String.serializer(),
        String.serializer(),
        FamilyTrail.serializers[4].value,
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: FamilyTrail) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = FamilyTrail.serializers
        output.encodeSerializableElement(descriptor, 0, FamilyPersonSerializer, value.person)
        // sharing is written only when it is false, since true is the value deserialize assumes
        // when the key is absent.
        if (output.shouldEncodeElementDefault(descriptor, 1) || !value.sharing) {
            output.encodeBooleanElement(descriptor, 1, value.sharing)
        }
        output.encodeStringElement(descriptor, 2, value.from)
        output.encodeStringElement(descriptor, 3, value.to)
        // An empty points list is left out; for example, points = [] writes nothing and reads back
        // as an empty list through orEmpty.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.points != emptyList<FamilyLocation>()) {
            output.encodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<List<FamilyLocation>>, value.points)
        }
        // truncated is written only when it is true, matching the false default used on decoding.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.truncated) {
            output.encodeBooleanElement(descriptor, 5, value.truncated)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FamilyTrail {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = FamilyTrail.serializers
        var decodeDone = false
        // Bits 0x1 through 0x20 mark indices 0 through 5 in order.
        var bitMask0 = 0
        var person: FamilyPerson? = null
        // Absent "sharing" keeps its default of true.
        var sharing = true
        var from: String? = null
        var to: String? = null
        var points: List<FamilyLocation>? = null
        var truncated = false
        while (!decodeDone) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decodeDone = true
                0 -> {
                    person = input.decodeSerializableElement(descriptor, 0, FamilyPersonSerializer, person)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    sharing = input.decodeBooleanElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    from = input.decodeStringElement(descriptor, 2)
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    to = input.decodeStringElement(descriptor, 3)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    points = input.decodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<List<FamilyLocation>>, points)
                    bitMask0 = bitMask0 or 0x10
                }
                5 -> {
                    truncated = input.decodeBooleanElement(descriptor, 5)
                    bitMask0 = bitMask0 or 0x20
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // "person", "from" and "to" are required.
        if ((bitMask0 and 0xD) != 0xD) {
            // 0xD is 0x1 + 0x4 + 0x8, the bits for person, from and to; for example, a mask of 0x5
            // lacks to and throws.
            throwMissingFieldException(bitMask0, 0xD, descriptor)
        }
        // The !! calls are covered by the mask check above, and absent points become an empty
        // list.
        return FamilyTrail(
            person = person!!,
            sharing = sharing,
            from = from!!,
            to = to!!,
            points = points.orEmpty(),
            truncated = truncated,
        )
    }
}
