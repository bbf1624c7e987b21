/*
 * Serializes CodeInviteResponse as a structure with one required element, invite, whose contents
 * are written and read by CodeInvite's own serializer. serialize always writes that nested value
 * at index 0. deserialize loops over the indices the decoder reports and sets bit 1 when invite is
 * read. It throws a missing-field error if the structure ends without it.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CodeInviteResponseSerializer : GeneratedSerializer<CodeInviteResponse> {
    /**
     * Element descriptors are taken from childSerializers, so the descriptor and the encoding path
     * both use the same CodeInvite serializer. Elements added this way are not optional, so invite
     * is required.
     */
    override val descriptor = buildClassSerialDescriptor("ai.impo.client.CodeInviteResponse") {
        val c = childSerializers()
        element("invite", c[0].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(CodeInvite.serializer())

    override fun serialize(encoder: Encoder, value: CodeInviteResponse) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, CodeInvite.serializer(), value.invite)
        }
    }

    override fun deserialize(decoder: Decoder): CodeInviteResponse {
        return decoder.decodeStructure(descriptor) {
            var shouldContinue1 = true
            var index: Int
            // one bit per element read; the constructor checks the required ones
            var field1FieldSet = 0
            var field1: CodeInvite? = null

            do {
                index = decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        shouldContinue1 = false

                    }

                    0 -> {
                        // The value read so far is passed as the previous value; on the first read
                        // it is null.
                        field1 = decodeSerializableElement(descriptor, 0, CodeInvite.serializer(), field1)
                        field1FieldSet = field1FieldSet or 1
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            } while (shouldContinue1)

            // An empty object leaves the mask at 0, so this throws before field1!! is reached.
            if ((field1FieldSet and 1) != 1) throwMissingFieldException(field1FieldSet, 1, descriptor)
            CodeInviteResponse(invite = field1!!)
        }
    }
}
