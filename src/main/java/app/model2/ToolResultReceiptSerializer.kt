/*
 * Encodes and decodes ToolResultReceipt as two required booleans, accepted and duplicate, with no
 * defaults. Both are written on every encode. Decoding throws MissingFieldException if either is
 * absent, or UnknownFieldException for an index other than 0 or 1. The descriptor takes its
 * element descriptors from childSerializers through this, so both lists must hold the flags in the
 * same order. The suppressions let the file reach library members outside the public API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ToolResultReceiptSerializer : GeneratedSerializer<ToolResultReceipt> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ToolResultReceipt", this, 2).also {
        it.addElement("accepted", false)
        // Both flags are marked required, which is why serialize has no shouldEncodeElementDefault
        // check.
        it.addElement("duplicate", false)
    }

    override fun serialize(encoder: Encoder, value: ToolResultReceipt) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.accepted)
        output.encodeBooleanElement(descriptor, 1, value.duplicate)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ToolResultReceipt {
        var accepted: Boolean? = null
        var duplicate: Boolean? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> accepted = input.decodeBooleanElement(descriptor, index)
                1 -> duplicate = input.decodeBooleanElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The constant 3 is passed as the leading constructor argument on every decode, ahead of
        // the two decoded flags.
        return ToolResultReceipt(
            3,
            accepted ?: throw MissingFieldException("accepted", "ai.impo.client.ToolResultReceipt"),
            duplicate ?: throw MissingFieldException("duplicate", "ai.impo.client.ToolResultReceipt"),
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        BooleanSerializer,
    )
}
