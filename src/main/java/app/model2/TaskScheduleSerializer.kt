/*
 * Converts TaskSchedule to and from a five-element structure in which every element is optional
 * and has a default: frequency "daily", timeZone the JVM's default zone id, runAt null, time
 * "09:00" and weekdays empty. Encoding skips any element equal to its default unless the format
 * asks for defaults. Decoding starts from the same defaults and overwrites only the elements that
 * arrive. Because no element is required, there is no seen mask and no missing-field check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import java.time.ZoneId
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object TaskScheduleSerializer : GeneratedSerializer<TaskSchedule> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.TaskSchedule", this, 5).apply {
        addElement("frequency", true)
        addElement("timeZone", true)
        addElement("runAt", true)
        addElement("time", true)
        addElement("weekdays", true)
    }

    override fun serialize(encoder: Encoder, value: TaskSchedule) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.frequency != "daily") output.encodeStringElement(descriptor, 0, value.frequency)
        // The default zone is read at each call, so whether timeZone is left out depends on the
        // encoding JVM's zone, and an omitted timeZone decodes to the decoding JVM's zone.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.timeZone != ZoneId.systemDefault().id) output.encodeStringElement(descriptor, 1, value.timeZone)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.runAt != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.runAt)
        // time is nullable but its default is not, so time = null is written as an explicit null
        // and decodes back to null, while an absent time decodes to "09:00".
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.time != "09:00") output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.time)
        // Uses list equality, so only an empty list is left out.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.weekdays != emptyList<String>()) output.encodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(String.serializer()), value.weekdays)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TaskSchedule {
        val input = decoder.beginStructure(descriptor)
        var frequency: String = "daily"
        var timeZone: String = ZoneId.systemDefault().id
        var runAt: String? = null
        var time: String? = "09:00"
        var weekdays: List<String> = emptyList()

        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> frequency = input.decodeStringElement(descriptor, 0)
                1 -> timeZone = input.decodeStringElement(descriptor, 1)
                2 -> runAt = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), runAt)
                3 -> time = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), time)
                4 -> weekdays = input.decodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(String.serializer()), weekdays)
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Example: {} yields TaskSchedule("daily", default zone, null, "09:00", []);
        // {"frequency":"weekly","weekdays":["MON"]} keeps the other three defaults.
        return TaskSchedule(frequency = frequency, timeZone = timeZone, runAt = runAt, time = time, weekdays = weekdays)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order and nullability match descriptor indices 0 to 4.
        return arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, kotlinx.serialization.builtins.ListSerializer(String.serializer()))
    }

}
