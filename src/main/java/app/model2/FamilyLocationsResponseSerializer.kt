/*
 * Converts FamilyLocationsResponse to and from a structure with one optional element, members, a
 * list of FamilyMemberLocation. The serializer for that list comes from entry 0 of the model's
 * childSerializers array. A missing members key decodes to an empty list rather than failing.
 * Encoding leaves the key out when the list is empty and the format does not ask for defaults, so
 * both directions treat the empty list as the default.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object FamilyLocationsResponseSerializer : GeneratedSerializer<FamilyLocationsResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.FamilyLocationsResponse") {
            val c = childSerializers()
            element("members", c[0].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FamilyLocationsResponse.childSerializers[0].value)

    override fun deserialize(decoder: Decoder): FamilyLocationsResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = FamilyLocationsResponse.childSerializers
        var members: List<FamilyMemberLocation>? = null
        var seen = 0
        var loop = true

        while (loop) {
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    members = composite.decodeSerializableElement(desc, 0, serializers[0].value as KSerializer<List<FamilyMemberLocation>>, members)
                    seen = seen or 0x1
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        composite.endStructure(desc)
        // There are no required elements, so there is no missing-field check; bit 0x1 alone
        // decides between the decoded list and emptyList().
        return FamilyLocationsResponse(members = if ((seen and 1) != 0) members!! else emptyList())
    }

    override fun serialize(encoder: Encoder, value: FamilyLocationsResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val serializers = FamilyLocationsResponse.childSerializers
        // Lists are compared by equality, so any empty list counts as the default, not only the
        // emptyList() instance. Example: members = [] with defaults off writes no members element,
        // which decodes back to an empty list.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.members != emptyList<FamilyMemberLocation>()) {
            composite.encodeSerializableElement(desc, 0, serializers[0].value as KSerializer<List<FamilyMemberLocation>>, value.members)
        }
        composite.endStructure(desc)
    }
}
