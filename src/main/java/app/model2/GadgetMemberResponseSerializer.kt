/*
 * Reads and writes GadgetMemberResponse with kotlinx.serialization as a structure with one
 * required element, member, whose encoding is delegated to GadgetMemberSerializer. deserialize
 * reads element indices until the decoder reports the end and records each one in a bit mask. It
 * rejects input that lacks member. serialize always writes that one element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GadgetMemberResponseSerializer : GeneratedSerializer<GadgetMemberResponse> {
    /**
     * The false flag marks member as required, so the missing-field check in deserialize enforces
     * its presence.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetMemberResponse", this, 1).apply {
        addElement("member", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GadgetMemberSerializer)

    override fun deserialize(decoder: Decoder): GadgetMemberResponse {
        val d = descriptor
        val input = decoder.beginStructure(d)
        var position = 0
        var member: GadgetMember? = null
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    // The current member is passed as the previous value, so if the key repeats,
                    // the decoder receives the earlier result.
                    member = input.decodeSerializableElement(d, 0, GadgetMemberSerializer, member)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // The structure is closed before validation, so the missing-field error is raised only
        // after the whole object has been read.
        input.endStructure(d)
        // Each bit of position marks a decoded element; all required ones must be present.
        if ((position and 1) != 1) throwMissingFieldException(position, 1, d)
        return GadgetMemberResponse(
            member = member!!,
        )
    }

    override fun serialize(encoder: Encoder, value: GadgetMemberResponse) {
        val d = descriptor
        val output = encoder.beginStructure(d)
        output.encodeSerializableElement(d, 0, GadgetMemberSerializer, value.member)
        output.endStructure(d)
    }
}
