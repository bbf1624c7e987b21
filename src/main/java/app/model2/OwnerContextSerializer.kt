/*
 * Serializes OwnerContext as four string elements: ownerId, kind and name are required, while role
 * is optional and nullable. deserialize records each element read as one bit (1, 2, 4 and 8) and
 * throws SerializationException on an unknown index. It checks only the three required bits.
 * serialize always writes the first three and writes role only when it is non-null or defaults are
 * requested.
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
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object OwnerContextSerializer : GeneratedSerializer<OwnerContext> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.OwnerContext") {
        // Elements are added in index order 0 to 3, each taking its descriptor from the matching
        // childSerializers entry. Both lists must stay aligned with the decode and encode indices.
        val c = childSerializers()
        element("ownerId", c[0].descriptor)
        element("kind", c[1].descriptor)
        element("name", c[2].descriptor)
        element("role", c[3].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): OwnerContext {
        val d = descriptor
        val input = decoder.beginStructure(d)
        var position = 0
        var ownerId: String? = null
        var kind: String? = null
        var name: String? = null
        var role: String? = null
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    ownerId = input.decodeStringElement(d, 0)
                }
                1 -> {
                    position = position or 2
                    kind = input.decodeStringElement(d, 1)
                }
                2 -> {
                    position = position or 4
                    name = input.decodeStringElement(d, 2)
                }
                3 -> {
                    // Bit 8 is set for role but left out of the required mask 7, so its absence is
                    // accepted and role stays null.
                    position = position or 8
                    role = input.decodeNullableSerializableElement(d, 3, String.serializer(), role)
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        // Example: ownerId, name and role present but kind missing gives position 1 or 4 or 8 =
        // 13. Since 13 and 7 is 5, not 7, the check throws before any !! runs.
        input.endStructure(d)
        // Each bit of position marks a decoded element; all required ones must be present.
        if ((position and 7) != 7) throwMissingFieldException(position, 7, d)
        return OwnerContext(
            ownerId = ownerId!!,
            kind = kind!!,
            name = name!!,
            role = role,
        )
    }

    override fun serialize(encoder: Encoder, value: OwnerContext) {
        val d = descriptor
        val output = encoder.beginStructure(d)
        val ownerId = value.ownerId
        val kind = value.kind
        val name = value.name
        val role = value.role
        output.encodeStringElement(d, 0, ownerId)
        output.encodeStringElement(d, 1, kind)
        output.encodeStringElement(d, 2, name)
        // A null role is omitted by default, and it decodes back to null because role starts as
        // null.
        if (output.shouldEncodeElementDefault(d, 3) || role != null) {
            output.encodeNullableSerializableElement(d, 3, String.serializer(), role)
        }
        output.endStructure(d)
    }
}
