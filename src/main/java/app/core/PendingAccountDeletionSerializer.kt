// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.model2.AccountDeletionChallenge
import app.model2.AccountDeletionChallengeSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for PendingAccountDeletion with four required elements. The indices 0 to 3 used in
 * deserialize and serialize must follow the order in which the descriptor declares them.
 */
@OptIn(InternalSerializationApi::class)
internal object PendingAccountDeletionSerializer : GeneratedSerializer<PendingAccountDeletion> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.data.PendingAccountDeletion") {
            element("accountId", String.serializer().descriptor, isOptional = false)
            element("baseUrl", String.serializer().descriptor, isOptional = false)
            element("development", Boolean.serializer().descriptor, isOptional = false)
            element("challenge", AccountDeletionChallengeSerializer.descriptor, isOptional = false)
        }

    /**
     * The order must match the descriptor: index 0 accountId, 1 baseUrl, 2 development, 3
     * challenge.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), Boolean.serializer(), AccountDeletionChallengeSerializer)
    }

    override fun deserialize(decoder: Decoder): PendingAccountDeletion {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var baseUrl: String? = null
        // Bitmask of elements read: accountId 1, baseUrl 2, development 4, challenge 8. All four
        // present gives 15; a missing one fails with MissingFieldException.
        var seen: Int = 0
        // The false default is never returned, because a result is built only after bit 4 shows
        // development was read.
        var development: Boolean = false
        var accountId: String? = null
        var challenge: AccountDeletionChallenge? = null
        var decoding: Boolean = true
        while (decoding) {
            // Formats may deliver elements in any order, so each index is dispatched on its own;
            // -1 is CompositeDecoder.DECODE_DONE and ends the loop.
            val index: Int = composite.decodeElementIndex(descriptor)
            if (index == -1) {
                decoding = false
            } else if (index == 0) {
                accountId = composite.decodeStringElement(descriptor, 0)
                seen = seen or 1
            } else if (index == 1) {
                baseUrl = composite.decodeStringElement(descriptor, 1)
                seen = seen or 2
            } else if (index == 2) {
                development = composite.decodeBooleanElement(descriptor, 2)
                seen = seen or 4
            } else {
                if (index != 3) {
                    // Any index past 3 fails instead of being skipped.
                    throw UnknownFieldException(index)
                }
                // The earlier challenge is passed back in, so a repeated key can be decoded
                // against the value already read.
                challenge = composite.decodeSerializableElement(descriptor, 3, AccountDeletionChallengeSerializer, challenge)
                seen = seen or 8
            }
        }
        composite.endStructure(descriptor)
        // For example, input without development leaves seen at 11, and the call throws, naming
        // that field as missing.
        if (seen != 15) throwMissingFieldException(seen, 15, descriptor)
        // The non-null assertions cannot fail here, because seen equals 15 only when all three
        // nullable fields were set.
        return PendingAccountDeletion(accountId!!, baseUrl!!, development, challenge!!)
    }

    override fun serialize(encoder: Encoder, value: PendingAccountDeletion) {
        val descriptor: SerialDescriptor = this.descriptor
        // All four elements are always written, none omitted as a default.
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.accountId)
        output.encodeStringElement(descriptor, 1, value.baseUrl)
        output.encodeBooleanElement(descriptor, 2, value.development)
        output.encodeSerializableElement(descriptor, 3, AccountDeletionChallengeSerializer, value.challenge)
        output.endStructure(descriptor)
    }
}
