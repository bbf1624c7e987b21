/*
 * Writes and reads an EchoSessionPage, a list of sessions plus an optional nextCursor string, as a
 * two-element structure in the kotlinx.serialization generated-serializer pattern. The sessions
 * list serializer comes from EchoSessionPage.childSerializers, and both deserialize and serialize
 * address elements by the descriptor's indices 0 and 1.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object EchoSessionPageSerializer : GeneratedSerializer<EchoSessionPage> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoSessionPage") {
        val c = childSerializers()
        element("sessions", c[0].descriptor)
        // nextCursor is marked optional, so a page without it still decodes.
        element("nextCursor", c[1].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(EchoSessionPage.childSerializers[0].value as KSerializer<*>, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): EchoSessionPage {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        val childSerializers = EchoSessionPage.childSerializers
        var local0: List<EchoSession>? = null
        var local1: String? = null
        // Bit 1 marks sessions as seen and bit 2 marks nextCursor.
        var seen0 = 0
        var index = 1
        // Loops until decodeElementIndex returns -1; any index other than 0 or 1 throws.
        while (index != 0) {
            val decode = decoder.decodeElementIndex(descriptor)
            when (decode) {
                -1 -> index = 0
                0 -> { local0 = decoder.decodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<EchoSession>>, local0); seen0 = seen0 or 1 }
                1 -> { local1 = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1); seen0 = seen0 or 2 }
                else -> throw SerializationException("An unknown field for index $decode")
            }
        }
        decoder.endStructure(descriptor)
        // The seen mask lets the constructor fill defaults or report missing required fields.
        if ((seen0 and 1) != 1) throwMissingFieldException(seen0, 1, descriptor)
        // sessions is required, so input with only nextCursor gives seen0 = 2 and throws before
        // this line; an absent nextCursor and an explicit null one both end up null.
        return EchoSessionPage(sessions = local0!!, nextCursor = if ((seen0 and 2) != 0) local1 else null)
    }

    override fun serialize(encoder: Encoder, value: EchoSessionPage) {
        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)
        val childSerializers = EchoSessionPage.childSerializers
        val body0 = childSerializers[0].value as KSerializer<List<EchoSession>>
        val value0 = value.sessions
        val value1 = value.nextCursor
        // sessions has no default and is written every time.
        encoder.encodeSerializableElement(descriptor, 0, body0, value0)
        run {
            // A null nextCursor is omitted unless the encoder is set to encode defaults.
            if (encoder.shouldEncodeElementDefault(descriptor, 1) || value1 != null) encoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value1)
        }
        encoder.endStructure(descriptor)
    }
}
