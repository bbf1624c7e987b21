/*
 * Encodes and decodes EchoSessionResponse as a structure with one required element, session, whose
 * content is handled by EchoSessionSerializer in both directions.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object EchoSessionResponseSerializer : GeneratedSerializer<EchoSessionResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoSessionResponse") {
        val c = childSerializers()
        element("session", c[0].descriptor)
    }

    /**
     * The single element of the descriptor takes its layout from EchoSessionSerializer, which
     * deserialize and serialize also use at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(EchoSessionSerializer)

    override fun deserialize(decoder: Decoder): EchoSessionResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index: Int
        var session: EchoSession? = null
        var bitMask0 = 0
        var loop = true
        while (loop) {
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    // The session decoded so far is passed as the previous value, so a format that
                    // merges repeated keys can build on it.
                    session = compositeDecoder.decodeSerializableElement(descriptor, 0, EchoSessionSerializer, session)
                    // Assigning 1 instead of or-ing gives the same result here, because index 0 is
                    // the only element.
                    bitMask0 = 1
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // An input with no session element leaves the mask at 0, and 0 and 1 is 0, so decoding
        // fails instead of returning an object with a null session.
        if ((bitMask0 and 1) != 1) throwMissingFieldException(bitMask0, 1, descriptor)
        return EchoSessionResponse(session = session!!)
    }

    override fun serialize(encoder: Encoder, value: EchoSessionResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, EchoSessionSerializer, value.session)
        compositeEncoder.endStructure(descriptor)
    }
}
