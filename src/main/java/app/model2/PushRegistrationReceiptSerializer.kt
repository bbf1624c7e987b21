/*
 * Hand-written kotlinx serializer for PushRegistrationReceipt, a structure with one string field,
 * registrationId. Its descriptor is built from the child serializer list with the public
 * class-descriptor builder. Serialize and deserialize both address the field by element index 0.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object PushRegistrationReceiptSerializer : GeneratedSerializer<PushRegistrationReceipt> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.PushRegistrationReceipt") {
            // Taking the element descriptor from childSerializers keeps the descriptor and the
            // child list in step; element defaults to not optional.
            val c = childSerializers()
            element("registrationId", c[0].descriptor)
        }
            // Marked required; a missing registrationId is rejected below with a
            // SerializationException.


    override fun serialize(encoder: Encoder, value: PushRegistrationReceipt) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.registrationId)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PushRegistrationReceipt {
        val input = decoder.beginStructure(descriptor)
        var registrationId: String? = null
        var complete = true
        while (complete) {
            // Any index other than -1 or 0 aborts decoding with a SerializationException naming
            // that index.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> complete = false
                0 -> registrationId = input.decodeStringElement(descriptor, 0)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // For an empty object {} the first index is -1, so registrationId stays null and the elvis
        // branch throws.
        return PushRegistrationReceipt(
            registrationId = registrationId
                ?: throw SerializationException("Field 'registrationId' is required for type with serial name '${descriptor.serialName}', but it was missing"),
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
    )
}
