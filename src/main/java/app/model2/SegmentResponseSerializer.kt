/*
 * Serializer for SegmentResponse, a structure with one required element, segment, which
 * EchoRecordSerializer writes and reads. Encoding writes that element every time. Decoding throws
 * UnknownFieldException for any index other than 0 and a missing-field exception when segment
 * never arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object SegmentResponseSerializer : GeneratedSerializer<SegmentResponse> {
    /**
     * The false flag makes segment required, which the check in deserialize enforces.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.SegmentResponse", this, 1).apply { addElement("segment", false) }
    override fun childSerializers() = arrayOf<KSerializer<*>>(EchoRecordSerializer)
    override fun serialize(encoder: Encoder, value: SegmentResponse) { val output = encoder.beginStructure(descriptor); output.encodeSerializableElement(descriptor, 0, EchoRecordSerializer, value.segment); output.endStructure(descriptor) }
    override fun deserialize(decoder: Decoder): SegmentResponse {
        val input = decoder.beginStructure(descriptor)
        var first: EchoRecord? = null; var seen = 0; var cont = true
        while (cont) {
            // Index -1 ends the loop; a repeated segment key passes the earlier value in as the
            // previous value.
            when (val index = input.decodeElementIndex(descriptor)) { -1 -> cont = false; 0 -> { first = input.decodeSerializableElement(descriptor, 0, EchoRecordSerializer, first); seen = 1 }; else -> throw UnknownFieldException(index) }
        }
        input.endStructure(descriptor)
        // If segment never appears, seen stays 0 and this throws before the first!! below can
        // fail.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return SegmentResponse(first!!)
    }
}
