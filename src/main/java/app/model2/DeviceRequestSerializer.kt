/*
 * Serializes DeviceRequest as five required elements: an int schemaVersion followed by four
 * strings. serialize writes all five in index order using primitive calls and skips nothing.
 * deserialize accepts the elements in any order and sets bit 1 shl index for each one read. After
 * the done marker it requires all five bits, 31, before constructing the object.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DeviceRequestSerializer : GeneratedSerializer<DeviceRequest> {
    /**
     * No element is marked optional, so every one of the five must appear in the input.
     */
    override val descriptor = buildClassSerialDescriptor("ai.impo.client.DeviceRequest") {
        val c = childSerializers()
        element("schemaVersion", c[0].descriptor)
        element("invocationId", c[1].descriptor)
        element("toolCallId", c[2].descriptor)
        element("deviceId", c[3].descriptor)
        element("expiresAt", c[4].descriptor)
    }

    /**
     * Position i is the serializer for element i. Only index 0 is an Int; indices 1 to 4 are
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: DeviceRequest) {
        encoder.encodeStructure(descriptor) {
            val schemaVersion = value.schemaVersion
            val invocationId = value.invocationId
            val toolCallId = value.toolCallId
            val deviceId = value.deviceId
            val expiresAt = value.expiresAt
            // There are no defaults to skip, so each element is written every time.
            encodeIntElement(descriptor, 0, schemaVersion)
            encodeStringElement(descriptor, 1, invocationId)
            encodeStringElement(descriptor, 2, toolCallId)
            encodeStringElement(descriptor, 3, deviceId)
            encodeStringElement(descriptor, 4, expiresAt)
        }
    }

    override fun deserialize(decoder: Decoder): DeviceRequest {
        return decoder.decodeStructure(descriptor) {
            var shouldContinue1 = true
            var index: Int
            // one bit per element read; the constructor checks the required ones
            var fieldsSet = 0
            // The initial 0 is never used as a result, because construction is reached only after
            // bit 1 is set.
            var field1 = 0
            var field2: String? = null
            var field3: String? = null
            var field4: String? = null
            var field5: String? = null

            do {
                index = decodeElementIndex(descriptor)
                // The branches match on the index value, so their order in the when does not
                // matter.
                when (index) {
                    -1 -> {
                        shouldContinue1 = false

                    }

                    4 -> {
                        field5 = decodeStringElement(descriptor, 4)
                        // 0x10 is 16, which is 1 shl 4, the bit for index 4 (expiresAt).
                        fieldsSet = fieldsSet or 0x10
                    }

                    1 -> {
                        field2 = decodeStringElement(descriptor, 1)
                        fieldsSet = fieldsSet or 2
                    }

                    2 -> {
                        field3 = decodeStringElement(descriptor, 2)
                        fieldsSet = fieldsSet or 4
                    }

                    3 -> {
                        field4 = decodeStringElement(descriptor, 3)
                        fieldsSet = fieldsSet or 8
                    }

                    0 -> {
                        field1 = decodeIntElement(descriptor, 0)
                        fieldsSet = fieldsSet or 1
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            } while (shouldContinue1)

            // 31 is binary 11111, one bit per element. If deviceId is missing, fieldsSet =
            // 1+2+4+16 = 23, and since 23 is not 31 the missing-field exception is thrown.
            if ((fieldsSet and 31) != 31) throwMissingFieldException(fieldsSet, 31, descriptor)
            // The non-null assertions cannot fail once the full mask has been confirmed.
            DeviceRequest(schemaVersion = field1!!, invocationId = field2!!, toolCallId = field3!!, deviceId = field4!!, expiresAt = field5!!)
        }
    }
}
