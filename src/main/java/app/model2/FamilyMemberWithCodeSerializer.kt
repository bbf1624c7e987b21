/*
 * Serializer for FamilyMemberWithCode, which pairs a required member with an optional, nullable
 * invite code. Both directions hand the nested values to FamilyMemberSerializer and
 * InviteCodeSerializer. Decoding records which indexes appeared in a bit mask and rejects input
 * that lacks member. Encoding leaves out a null code unless the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FamilyMemberWithCodeSerializer: GeneratedSerializer<FamilyMemberWithCode> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyMemberWithCode") {
        val c = childSerializers()
        element("member", c[0].descriptor)
        element("code", c[1].descriptor, isOptional = true)
    }


    /**
     * Array positions are the element indexes: 0 is member, and 1 is the code serializer wrapped
     * to accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FamilyMemberSerializer, InviteCodeSerializer.nullable)

    override fun deserialize(decoder: Decoder): FamilyMemberWithCode {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var index: Int
        var localVar0: FamilyMember? = null
        var bitMask0: Int = 0
        var localVar1: InviteCode? = null
        var loop: Boolean = true
        while (loop) {
            index = composite.decodeElementIndex(desc)
            val cla: Int = index
            when (cla) {
                0 -> {
                    // The value decoded earlier, if any, is handed back to the decoder as the
                    // previous value when the key repeats.
                    localVar0 = composite.decodeSerializableElement(desc, 0, FamilyMemberSerializer, localVar0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    localVar1 = composite.decodeNullableSerializableElement(desc, 1, InviteCodeSerializer, localVar1)
                    // Bit 2 marks code as seen but is never checked, since code may be absent.
                    bitMask0 = bitMask0 or 2
                }
                -1 -> {
                    loop = false
                }
                else -> throw SerializationException("An unknown field for index $cla")
            }
        }
        composite.endStructure(desc)
        // "member" is required
        if (bitMask0 and 1 != 1) {
            throwMissingFieldException(bitMask0, 1, desc)
        }
        // localVar0 is non-null here because bit 1 was confirmed; an absent code stays null.
        return FamilyMemberWithCode(member = localVar0!!, code = localVar1)
    }

    override fun serialize(encoder: Encoder, value: FamilyMemberWithCode) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeSerializableElement(desc, 0, FamilyMemberSerializer, value.member)
        // Example: with a format that skips defaults, a null code is omitted and only member is
        // written; a non-null code is always written.
        if (composite.shouldEncodeElementDefault(desc, 1) || value.code != null) {
            composite.encodeNullableSerializableElement(desc, 1, InviteCodeSerializer, value.code)
        }
        composite.endStructure(desc)
    }
}
