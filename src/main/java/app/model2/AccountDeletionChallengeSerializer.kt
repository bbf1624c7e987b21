/*
 * Converts an AccountDeletionChallenge to and from a structure of three string elements, with
 * challengeId, token and expiresAt at indices 0, 1 and 2. Serializing writes the three fields in
 * index order. Deserializing accepts the elements in any order the decoder gives, records each
 * index seen in a bitmask, and fails on an unknown index or on any element left missing.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object AccountDeletionChallengeSerializer : GeneratedSerializer<AccountDeletionChallenge> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.AccountDeletionChallenge") {
        // The element descriptors come from childSerializers, so that array's order must stay in
        // step with the element indices used below.
        val c = childSerializers()
        element("challengeId", c[0].descriptor)
        element("token", c[1].descriptor)
        element("expiresAt", c[2].descriptor)
    }
    
    override fun serialize(encoder: Encoder, value: AccountDeletionChallenge) = encoder.beginStructure(descriptor).run {
        encodeStringElement(descriptor, 0, value.challengeId)
        encodeStringElement(descriptor, 1, value.token)
        encodeStringElement(descriptor, 2, value.expiresAt)
        endStructure(descriptor)
    }
    
    override fun deserialize(decoder: Decoder): AccountDeletionChallenge = decoder.beginStructure(descriptor).run {
        var challengeId: String? = null
        var token: String? = null
        var expiresAt: String? = null
        // Bit i is set once element i is read: reading only challengeId and expiresAt gives 1 or 4
        // = 5.
        var bitMask0 = 0
        QUERY@ while (true) { when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@QUERY
            0 -> {
                challengeId = decodeStringElement(descriptor, 0)
                bitMask0 = bitMask0 or 1
            }
            1 -> {
                token = decodeStringElement(descriptor, 1)
                bitMask0 = bitMask0 or 2
            }
            2 -> {
                expiresAt = decodeStringElement(descriptor, 2)
                bitMask0 = bitMask0 or 4
            }
            else -> throw SerializationException("An unknown field for index $index")
        } }
        endStructure(descriptor)
        // With mask 5, 5 and 7 is 5, not 7, so the exception names token as missing; once this
        // check passes, the !! calls below cannot fail.
        if ((bitMask0 and 7) != 7) throwMissingFieldException(bitMask0, 7, descriptor)
        return@run AccountDeletionChallenge(challengeId = challengeId!!, token = token!!, expiresAt = expiresAt!!)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())
}
