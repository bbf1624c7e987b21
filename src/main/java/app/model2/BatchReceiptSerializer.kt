/*
 * Converts BatchReceipt to and from any kotlinx.serialization format through a hand-written
 * serializer in the shape the compiler plugin produces. The descriptor lists four elements, none
 * of them optional. Element indices 0 to 3 are the contract shared by childSerializers, the decode
 * loop and serialize, so reordering one without the others sends fields to the wrong slots.
 * Decoding accepts elements in whatever order the format reports them, and encoding writes all
 * four in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object BatchReceiptSerializer : GeneratedSerializer<BatchReceipt> {
    /**
     * The count 4 matches the four addElement calls below, and the false flag marks each element
     * as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BatchReceipt", this, 4).apply {
        addElement("batchId", false)
        addElement("streamId", false)
        addElement("sequence", false)
        addElement("status", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer instance fills indices 0, 1 and 3, and index 2 is the Int
        // sequence.
        val serializer = String.serializer()
        return arrayOf(serializer, serializer, Int.serializer(), serializer)
    }

    override fun deserialize(decoder: Decoder): BatchReceipt {
        val input = decoder.beginStructure(descriptor)
        var batchId: String? = null
        var streamId: String? = null
        var sequence: Int? = null
        var status: String? = null
        var keep = true
        while (keep) {
            // Each pass asks the decoder for the next element index. A repeated index overwrites
            // the earlier value, and any index outside 0..3 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keep = false
                0 -> batchId = input.decodeStringElement(descriptor, 0)
                1 -> streamId = input.decodeStringElement(descriptor, 1)
                2 -> sequence = input.decodeIntElement(descriptor, 2)
                3 -> status = input.decodeStringElement(descriptor, 3)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A missing batchId, streamId, sequence or status leaves its local null, and the !! then throws
        // NullPointerException.
        return BatchReceipt(
            batchId = batchId!!,
            streamId = streamId!!,
            sequence = sequence!!,
            status = status!!
        )
    }

    override fun serialize(encoder: Encoder, value: BatchReceipt) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.batchId)
        output.encodeStringElement(descriptor, 1, value.streamId)
        output.encodeIntElement(descriptor, 2, value.sequence)
        output.encodeStringElement(descriptor, 3, value.status)
        output.endStructure(descriptor)
    }
}
