/*
 * Serializer for ManifestBatch with five required elements: batchId, streamId, sequence, sessionId
 * and items. The descriptor declares them in that index order, and childSerializers, deserialize
 * and serialize all use the same indices 0 to 4. Decoding accepts elements in whatever order the
 * decoder yields them and sets one mask bit per index. After endStructure it requires all five
 * bits before constructing the batch. Items go through a ListSerializer of ManifestItemSerializer
 * in both directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object ManifestBatchSerializer : GeneratedSerializer<ManifestBatch> {
    /**
     * The 5 is the element count and must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ManifestBatch", this, 5).apply {
        // The false flag marks each element as not optional, so none may be left out of the input.
        addElement("batchId", false)
        addElement("streamId", false)
        addElement("sequence", false)
        addElement("sessionId", false)
        addElement("items", false)
    }

    /**
     * Order here must match the descriptor indices: three strings at 0, 1 and 3, the Int at 2, the
     * list at 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // The items serializer is the ManifestItem list serializer, the same one used for decoding
        // and encoding element 4.
        return arrayOf(StringSerializer, StringSerializer, IntSerializer, StringSerializer, kotlinx.serialization.builtins.ListSerializer(ManifestItemSerializer))
    }

    override fun deserialize(decoder: Decoder): ManifestBatch {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var seenMask = 0
        // sequence is an Int starting at 0, so it has no null state and only bit 4 of the mask
        // shows it was read.
        var sequence = 0
        var nullBatchId: String? = null
        var nullStreamId: String? = null
        var nullSessionId: String? = null
        var nullItems: List<ManifestItem>? = null
        while (reading) {
            val i = compositeDecoder.decodeElementIndex(descriptor)
            when (i) {
                -1 -> reading = false
                0 -> {
                    nullBatchId = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    nullStreamId = compositeDecoder.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    sequence = compositeDecoder.decodeIntElement(descriptor, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    nullSessionId = compositeDecoder.decodeStringElement(descriptor, 3)
                    seenMask = seenMask or 8
                }
                4 -> {
                    // The previous list is passed in, so a repeated items key reaches the list
                    // serializer along with the earlier value.
                    nullItems = compositeDecoder.decodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(ManifestItemSerializer), nullItems)
                    seenMask = seenMask or 16
                }
                else -> throw UnknownFieldException(i)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // all five elements are required
        if ((seenMask and 31) != 31) {
            // 31 is binary 11111, one bit per element; for example, input lacking sessionId leaves
            // seenMask at 1+2+4+16 = 23, and this call throws.
            throwMissingFieldException(seenMask, 31, descriptor)
        }
        // Each !! is covered by the mask check, and sequence holds its decoded value.
        return ManifestBatch(nullBatchId!!, nullStreamId!!, sequence, nullSessionId!!, nullItems!!)
    }

    /**
     * Every element is written unconditionally and in index order, matching the descriptor.
     */
    override fun serialize(encoder: Encoder, value: ManifestBatch) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.batchId)
        compositeEncoder.encodeStringElement(descriptor, 1, value.streamId)
        compositeEncoder.encodeIntElement(descriptor, 2, value.sequence)
        compositeEncoder.encodeStringElement(descriptor, 3, value.sessionId)
        compositeEncoder.encodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(ManifestItemSerializer), value.items)
        compositeEncoder.endStructure(descriptor)
    }
}
