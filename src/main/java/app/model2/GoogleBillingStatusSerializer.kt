/*
 * Serializes GoogleBillingStatus as three required elements: a boolean available flag, a string
 * accountId and a plan handled by AccountPlanSerializer. Its descriptor is built with
 * buildClassSerialDescriptor from the child serializers' own descriptors rather than added element
 * by element. Decoding tracks each seen element in a bitmask and refuses to build the object
 * unless all three arrived.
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
object GoogleBillingStatusSerializer : GeneratedSerializer<GoogleBillingStatus> {
    /**
     * Elements are added in the same order as childSerializers, so index i in serialize and
     * deserialize refers to c[i]; none is marked optional.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.GoogleBillingStatus") {
        val c = childSerializers()
        element("available", c[0].descriptor)
        element("accountId", c[1].descriptor)
        element("plan", c[2].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(Boolean.serializer(), String.serializer(), AccountPlanSerializer)

    override fun serialize(encoder: Encoder, value: GoogleBillingStatus) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.available)
        output.encodeStringElement(descriptor, 1, value.accountId)
        output.encodeSerializableElement(descriptor, 2, AccountPlanSerializer, value.plan)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GoogleBillingStatus {
        // False is only a placeholder; the mask check rejects input that omitted available.
        var available = false
        var accountId: String? = null
        var plan: AccountPlan? = null
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    available = input.decodeBooleanElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    accountId = input.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    plan = input.decodeSerializableElement(descriptor, 2, AccountPlanSerializer, plan)
                    bitMask0 = bitMask0 or 0x4
                }
                -1 -> break@loop
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // 0x7 covers bits 0x1, 0x2 and 0x4; input with only available and plan gives 0x5, which
        // fails.
        if ((bitMask0 and 0x7) != 0x7) {
            throwMissingFieldException(bitMask0, 0x7, descriptor)
        }
        return GoogleBillingStatus(available, accountId!!, plan!!)
    }
}
