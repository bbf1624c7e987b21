/*
 * Converts a recovery Command to and from a structure of three required string elements:
 * accountId, recoveryId and clientMessageId. deserialize collects the elements in whatever order
 * the decoder reports them and builds the Command only after endStructure. serialize writes all
 * three in declaration order.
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

object FileDeviceRecoveryCommandSerializer : GeneratedSerializer<Command> {
    /**
     * No element is marked optional, which matches the required-field checks in deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FileDeviceRecoveryCommandStore.Command") {
        val c = childSerializers()
        element("accountId", c[0].descriptor)
        element("recoveryId", c[1].descriptor)
        element("clientMessageId", c[2].descriptor)
    }


    override fun childSerializers(): Array<KSerializer<*>> {
        // These positions must match indices 0 to 2 as used in deserialize and serialize.
        return arrayOf(String.serializer(), String.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): Command {
        var accountId: String? = null
        var recoveryId: String? = null
        var clientMessageId: String? = null
        var more = true
        val input = decoder.beginStructure(descriptor)
        // If an element appears more than once, each occurrence overwrites the variable, so the
        // last value wins.
        while (more) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> more = false
                0 -> accountId = input.decodeStringElement(descriptor, 0)
                1 -> recoveryId = input.decodeStringElement(descriptor, 1)
                2 -> clientMessageId = input.decodeStringElement(descriptor, 2)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // A field absent from the input leaves its variable null, which is reported as a
        // SerializationException.
        return Command(
            accountId = accountId ?: throw SerializationException("Field 'accountId' is required"),
            recoveryId = recoveryId ?: throw SerializationException("Field 'recoveryId' is required"),
            clientMessageId = clientMessageId ?: throw SerializationException("Field 'clientMessageId' is required")
        )
    }

    /**
     * Nothing is skipped as a default: all three strings are written every time, so the output
     * always satisfies the required checks in deserialize.
     */
    override fun serialize(encoder: Encoder, value: Command) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.accountId)
        output.encodeStringElement(descriptor, 1, value.recoveryId)
        output.encodeStringElement(descriptor, 2, value.clientMessageId)
        output.endStructure(descriptor)
    }
}
