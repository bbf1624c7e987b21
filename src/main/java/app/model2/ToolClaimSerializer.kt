/*
 * Writes and reads ToolClaim as two required string elements, executionId at index 0 and expiresAt
 * at index 1. serialize always writes both in order. deserialize loops over decodeElementIndex in
 * whatever order the input gives, sets bit 0x1 or 0x2 for each element read, and throws for any
 * other index. After the loop both low bits must be set; input with only executionId leaves flags
 * at 1, and 1 and 3 is 1, so decoding throws a missing-field error.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ToolClaimSerializer : GeneratedSerializer<ToolClaim> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "ai.impo.client.ToolClaim", this, 2
    ).apply {
        // The false argument marks each element as required, matching the mask of 3 used in
        // deserialize.
        addElement("executionId", false)
        addElement("expiresAt", false)
    }

    override fun serialize(encoder: Encoder, value: ToolClaim) {
        val structFor = encoder.beginStructure(descriptor)
        structFor.encodeStringElement(descriptor, 0, value.executionId)
        structFor.encodeStringElement(descriptor, 1, value.expiresAt)
        structFor.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ToolClaim {
        val structFor = decoder.beginStructure(descriptor)
        var flags = 0
        var executionId: String? = null
        var expiresAt: String? = null
        var done = true
        while (done) {
            when (val index = structFor.decodeElementIndex(descriptor)) {
                -1 -> done = false
                0 -> { flags = flags or 0x1; executionId = structFor.decodeStringElement(descriptor, 0) }
                1 -> { flags = flags or 0x2; expiresAt = structFor.decodeStringElement(descriptor, 1) }
                else -> throw UnknownFieldException(index)
            }
        }
        structFor.endStructure(descriptor)
        if ((flags and 3) != 3) throwMissingFieldException(flags, 3, descriptor)
        return ToolClaim(executionId!!, expiresAt!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }
}
