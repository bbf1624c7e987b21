/*
 * Reads and writes ShareLinksResponse, whose only element is an optional shares list of BriefLink.
 * The list serializer is taken from entry 0 of ShareLinksResponse's companion table, both for the
 * descriptor and for each decode and encode. Decoding tracks with a boolean whether the key
 * appeared and uses an empty list otherwise. Encoding drops an empty list unless the format asks
 * for defaults, so an empty response round-trips as an empty structure.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object ShareLinksResponseSerializer : GeneratedSerializer<ShareLinksResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ShareLinksResponse") {
        val c = childSerializers()
        element("shares", c[0].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(ShareLinksResponse.serializers[0].value)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ShareLinksResponse {
        val input = decoder.beginStructure(descriptor)
        val serializers = ShareLinksResponse.serializers
        // Plays the role of the single mask bit, since there is only one element.
        var sharesRead = false
        var shares: List<BriefLink>? = null
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    // The cast is unchecked, so the table entry at index 0 must really decode
                    // List<BriefLink>.
                    shares = input.decodeSerializableElement(descriptor, 0, serializers[0].value as KSerializer<List<BriefLink>>, shares)
                    sharesRead = true
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // The condition parses as if (sharesRead) 1 else (0 and 1), so it is nonzero exactly when
        // shares was read. Otherwise the response gets an empty list.
        return ShareLinksResponse(shares = if ((if (sharesRead) 1 else 0 and 1) != 0) shares!! else emptyList())
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ShareLinksResponse) {
        val shares = value.shares
        val output = encoder.beginStructure(descriptor)
        val serializers = ShareLinksResponse.serializers
        // The list is compared by equality, so any empty list is skipped unless the format encodes
        // defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || shares != emptyList<Any?>()) {
            output.encodeSerializableElement(descriptor, 0, serializers[0].value as KSerializer<List<BriefLink>>, shares)
        }
        output.endStructure(descriptor)
    }
}
