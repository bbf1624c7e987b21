/*
 * Hand-written kotlinx serializer for PushRevocationReceipt, which carries one required Boolean,
 * revoked. The descriptor and serialize both use element index 0, taking its type from
 * childSerializers. Deserialize loops over element indices, rejects unknown ones and fails when
 * revoked never appeared.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object PushRevocationReceiptSerializer : GeneratedSerializer<PushRevocationReceipt> {
    /**
     * The element count 1 must match the single element call below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.PushRevocationReceipt") {
        // Element 0's descriptor comes from childSerializers, so the two stay in sync by position.
        val c = childSerializers()
        element("revoked", c[0].descriptor)
    }


    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: PushRevocationReceipt) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.revoked)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PushRevocationReceipt {
        val input = decoder.beginStructure(descriptor)
        // sawRevoked tracks presence separately, because false is also a valid decoded value.
        var revoked = false
        var sawRevoked = false
        var decoding = true
        while (decoding) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    revoked = input.decodeBooleanElement(descriptor, 0)
                    sawRevoked = true
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // "revoked" is required
        if (!sawRevoked) throwMissingFieldException(0, 1, descriptor)
        // Reaching this line means revoked was seen, so the first argument is always 1 here.
        return PushRevocationReceipt(if (sawRevoked) 1 else 0, revoked)
    }
}
