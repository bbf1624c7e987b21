/*
 * Serializer for a batch of audio items tagged with batch, stream and session ids and an integer
 * sequence number. The serializer for the item list is not built here but taken from entry 4 of
 * SealedBatch.serializers. childSerializers, serialize and deserialize all use that same lookup,
 * so the array must keep a list-of-AudioItem serializer at index 4. Decoding collects the five
 * elements in any input order, records each in a bitmask, and fails unless all five arrived.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object SealedBatchSerializer : GeneratedSerializer<SealedBatch> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.SealedBatch") {
            val c = childSerializers()
            element("batchId", c[0].descriptor)
            element("streamId", c[1].descriptor)
            element("sequence", c[2].descriptor)
            element("sessionId", c[3].descriptor)
            element("items", c[4].descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entry 4 of the companion array is read. The other four elements use the built-in
        // String and Int serializers directly.
        val typeParamsSerializers = SealedBatch.serializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            typeParamsSerializers[4].value,
        )
    }

    override fun deserialize(decoder: Decoder): SealedBatch {
        val d = decoder.beginStructure(descriptor)
        var seen = 0
        var f0: String? = null
        var f1: String? = null
        // sequence starts at 0 because it is a non-nullable Int. A missing sequence is caught by
        // bit 4 of seen, not by this placeholder value.
        var f2 = 0
        var f3: String? = null
        var f4: List<AudioItem>? = null
        var index: Int
        val typeParamsSerializers = SealedBatch.serializers
        var continueLoop = true
        while (continueLoop) {
            when (d.decodeElementIndex(descriptor).also { index = it }) {
                0 -> {
                    f0 = d.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    f1 = d.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    f2 = d.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    f3 = d.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    // The lazily built serializer is cast to the list type so the decoded value
                    // can be stored as List<AudioItem>, and f4 is passed in as the previous value.
                    f4 = d.decodeSerializableElement(
                        descriptor,
                        4,
                        typeParamsSerializers[4].value as KSerializer<List<AudioItem>>,
                        f4,
                    )
                    seen = seen or 0x10
                }
                -1 -> continueLoop = false
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        d.endStructure(descriptor)
        // All five elements are required.
        if ((seen and 0x1f) != 0x1f) throwMissingFieldException(seen, 0x1f, descriptor)
        // This line is reached only when seen equals 0x1f. For example, input missing only items
        // ends with seen = 0x0f, so the check above throws first.
        return SealedBatch(f0!!, f1!!, f2, f3!!, f4!!)
    }

    override fun serialize(
        encoder: Encoder,
        value: SealedBatch,
    ) {
        val d = encoder.beginStructure(descriptor)
        val typeParamsSerializers = SealedBatch.serializers
        d.encodeStringElement(descriptor, 0, value.batchId)
        d.encodeStringElement(descriptor, 1, value.streamId)
        d.encodeIntElement(descriptor, 2, value.sequence)
        d.encodeStringElement(descriptor, 3, value.sessionId)
        // This uses the same index-4 serializer as deserialize, so the list is written in the form
        // that decoding reads back.
        d.encodeSerializableElement(descriptor, 4, typeParamsSerializers[4].value as KSerializer<List<AudioItem>>, value.items)
        d.endStructure(descriptor)
    }
}
