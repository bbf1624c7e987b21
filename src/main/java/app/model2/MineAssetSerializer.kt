/*
 * Converts MineAsset to and from kotlinx.serialization formats as a single required string element
 * named assetId. deserialize loops until DECODE_DONE, rejects unknown indexes and a missing
 * assetId, then builds the object; serialize always writes the element.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object MineAssetSerializer : GeneratedSerializer<MineAsset> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): MineAsset {
        val local = decoder.beginStructure(descriptor)
        var decodeId: String? = null
        var done = false
        var seen = 0
        while (!done) {
            // Only index 0 is valid; any other index raises SerializationException.
            when (val index = local.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    decodeId = local.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        local.endStructure(descriptor)
        // Bit 1 marks assetId as read; an empty object leaves seen = 0 and fails here.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // The local decodeId feeds the constructor's assetId parameter.
        return MineAsset(assetId = decodeId!!)
    }

    override fun serialize(encoder: Encoder, value: MineAsset) {
        val local = encoder.beginStructure(descriptor)
        local.encodeStringElement(descriptor, 0, value.assetId)
        local.endStructure(descriptor)
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.MineAsset") {
        val c = childSerializers()
        // The element is declared without isOptional, so it is required, which matches the mask
        // check in deserialize.
        element("assetId", c[0].descriptor)
    }
}
