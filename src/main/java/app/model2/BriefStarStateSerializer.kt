/*
 * Hand-written kotlinx serializer for BriefStarState that writes and reads its two fields, status
 * and starred, as one structure under a fixed serial name. The descriptor, serialize, deserialize
 * and childSerializers all share the element indexes 0 for status and 1 for starred, so reordering
 * one without the others breaks decoding. It uses internal serialization classes, hence the opt-in
 * and the visibility suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object BriefStarStateSerializer : GeneratedSerializer<BriefStarState> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.BriefStarState", this, 2).apply {
            // The false flag marks the element as not optional, so both fields are expected in
            // every payload.
            addElement("status", false)
            addElement("starred", false)
        }

    override fun serialize(encoder: Encoder, value: BriefStarState) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.status)
        output.encodeBooleanElement(descriptor, 1, value.starred)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BriefStarState {
        val input = decoder.beginStructure(descriptor)
        var status: String? = null
        // starred starts as null, so a payload without starred fails at the missing-field check.
        var starred: Boolean? = null
        var complete = true
        while (complete) {
            // Fields may arrive in any order: for {"starred":true,"status":"on"} the indexes come
            // back as 1, then 0, then -1, which ends the loop.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> complete = false
                0 -> status = input.decodeStringElement(descriptor, 0)
                1 -> starred = input.decodeBooleanElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both are checked: a missing status or starred throws NullPointerException at the !!.
        return BriefStarState(
            status = status!!,
            starred = starred!!,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
    )
}
