/*
 * Serializes the answer of a today read: a required today state, decoded by its own serializer,
 * and an optional nullable app badge count. deserialize marks each element it reads in a bitmask
 * and rejects input that lacks today. serialize always writes today, and writes the badge only
 * when it is set or when defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TodayReadAnswerSerializer : GeneratedSerializer<TodayReadAnswer> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.TodayReadAnswer") {

        element("today", TodayReadStateSerializer.descriptor)

        // The input may omit the badge, in which case it decodes to null.
        element("appBadge", Int.serializer().nullable.descriptor, isOptional = true)

    }

    /**
     * The order matches descriptor elements 0 and 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TodayReadStateSerializer, Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): TodayReadAnswer {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var today: TodayReadState? = null
        var running = true
        // Bit 0 of seen stands for today and bit 1 for appBadge.
        var seen = 0
        var appBadge: Int? = null

        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    today = input.decodeSerializableElement(descriptor, 0, TodayReadStateSerializer, today)
                    seen = seen or 1
                }
                1 -> {
                    // Nullable decoding accepts an explicit null badge as well as a number.
                    appBadge = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), appBadge)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }

        }

        input.endStructure(descriptor)

        // today is required
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)

        // Example: input with only today gives seen = 1, which passes the check, and appBadge
        // stays null.
        return TodayReadAnswer(today!!, appBadge)

    }

    override fun serialize(encoder: Encoder, value: TodayReadAnswer) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val today = value.today
        val appBadge = value.appBadge
        output.encodeSerializableElement(descriptor, 0, TodayReadStateSerializer, today)
        // A null badge is left out unless the encoder writes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || appBadge != null) output.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), appBadge)
        output.endStructure(descriptor)
    }

}
