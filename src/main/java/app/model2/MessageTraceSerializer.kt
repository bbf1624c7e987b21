/*
 * Reads and writes MessageTrace with an optional nullable turnId and a required submissionId.
 * Decoding accepts elements in any order and keeps the last value of a repeated key. After closing
 * the structure, it checks that submissionId arrived. Encoding skips a null turnId unless the
 * encoder requests defaults, and always writes submissionId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MessageTraceSerializer : GeneratedSerializer<MessageTrace> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.MessageTrace", this, 2).also {
        it.addElement("turnId", true)
        it.addElement("submissionId", false)
    }

    /**
     * Order must match the element indexes: 0 is a nullable string, 1 is a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer())

    override fun deserialize(decoder: Decoder): MessageTrace {
        val input = decoder.beginStructure(descriptor)
        var turnId: String? = null
        var submissionId: String? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // The current turnId is passed as the previous value; an explicit JSON null yields
                // null, the same as leaving the key out.
                0 -> turnId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), turnId)
                1 -> submissionId = input.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A missing submissionId throws MissingFieldException naming the field and this type's
        // serial name, so no MessageTrace with a null submissionId is built.
        return MessageTrace(
            turnId = turnId,
            submissionId = submissionId ?: throw MissingFieldException("submissionId", descriptor.serialName)
        )
    }

    override fun serialize(encoder: Encoder, value: MessageTrace) {
        val output = encoder.beginStructure(descriptor)
        // e.g. turnId=null with defaults off writes only submissionId.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.turnId != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.turnId)
        }
        output.encodeStringElement(descriptor, 1, value.submissionId)
        output.endStructure(descriptor)
    }
}
