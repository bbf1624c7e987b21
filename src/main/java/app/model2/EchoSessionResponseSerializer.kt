package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Wraps a single required session element, decoded and encoded with EchoSessionSerializer.
 */
object EchoSessionResponseSerializer : GeneratedSerializer<EchoSessionResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.EchoSessionResponse", this, 1).apply {
        addElement("session", false)
    }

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
                    session = compositeDecoder.decodeSerializableElement(descriptor, 0, EchoSessionSerializer, session)
                    // With only one element, the mask is set directly. 1 means session was read; 0
                    // means the input had no session.
                    bitMask0 = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return EchoSessionResponse(seen1 = bitMask0, session = session)
    }

    override fun serialize(encoder: Encoder, value: EchoSessionResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // session is written unconditionally because its element is not optional.
        compositeEncoder.encodeSerializableElement(descriptor, 0, EchoSessionSerializer, value.session)
        compositeEncoder.endStructure(descriptor)
    }
}
