/*
 * Serializer for DeviceRecoveryResponse, a structure with one required element, recovery, which
 * DeviceRecoverySerializer writes and reads. Encoding always writes that element. Decoding loops
 * over the indices the format reports, accepts only index 0, and throws a missing-field exception
 * if recovery never appeared, so a response without it can't be built.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

internal object DeviceRecoveryResponseSerializer : GeneratedSerializer<DeviceRecoveryResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.DeviceRecoveryResponse") {
        val c = childSerializers()
        // Not marked optional, so recovery must be present in every input.
        element("recovery", c[0].descriptor)
    }
    override fun childSerializers() = arrayOf<KSerializer<*>>(DeviceRecoverySerializer)
    override fun serialize(encoder: Encoder, value: DeviceRecoveryResponse) { val output = encoder.beginStructure(descriptor); output.encodeSerializableElement(descriptor, 0, DeviceRecoverySerializer, value.recovery); output.endStructure(descriptor) }
    override fun deserialize(decoder: Decoder): DeviceRecoveryResponse {
        val input = decoder.beginStructure(descriptor)
        var first: DeviceRecovery? = null; var seen = 0; var cont = true
        while (cont) {
            // An index other than 0 throws SerializationException; index -1 ends the loop.
            when (val index = input.decodeElementIndex(descriptor)) { -1 -> cont = false; 0 -> { first = input.decodeSerializableElement(descriptor, 0, DeviceRecoverySerializer, first); seen = 1 }; else -> throw SerializationException("An unknown field for index $index") }
        }
        input.endStructure(descriptor)
        // Empty input leaves seen at 0, and 0 and 1 is not 1, so the missing-field exception is
        // thrown here.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // The non-null assertion holds because the check above passed.
        return DeviceRecoveryResponse(recovery = first!!)
    }
}
