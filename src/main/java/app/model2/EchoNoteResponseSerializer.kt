/*
 * Encodes and decodes EchoNoteResponse as a structure with one required element "note" at index 0,
 * delegating the note itself to EchoNoteSerializer. The descriptor is built once in init from
 * childSerializers. Both directions address elements through it, so index 0 must stay "note".
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object EchoNoteResponseSerializer : GeneratedSerializer<EchoNoteResponse> {
    override val descriptor: SerialDescriptor

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(EchoNoteSerializer)
    }

    override fun serialize(encoder: Encoder, value: EchoNoteResponse) {
        val desc = EchoNoteResponseSerializer.descriptor
        val output = encoder.beginStructure(desc)
        output.encodeSerializableElement(desc, 0, EchoNoteSerializer, value.note)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): EchoNoteResponse {
        val desc = EchoNoteResponseSerializer.descriptor
        val input = decoder.beginStructure(desc)
        var note: EchoNote? = null
        // Bitmask of decoded elements; bit 0 is set once "note" has been read.
        var seen = 0
        var reading = true
        while (reading) {
            // An index of -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index other
            // than 0 is rejected.
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    note = input.decodeSerializableElement(desc, 0, EchoNoteSerializer, note)
                    seen = 1
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(desc)
        // "note" is required
        if ((seen and 1) != 1) {
            // For input like "{}" the mask stays 0, and "note" is reported as a missing field.
            throwMissingFieldException(seen, 1, desc)
        }
        // The mask check above guarantees note was decoded, so the non-null assertion holds here.
        return EchoNoteResponse(note!!)
    }

    init {
        val desc = buildClassSerialDescriptor("ai.impo.client.EchoNoteResponse") {
            val c = childSerializers()
            element("note", c[0].descriptor)
        }
        descriptor = desc
    }
}
