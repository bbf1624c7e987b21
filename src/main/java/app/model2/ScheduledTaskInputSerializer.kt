/*
 * Serializes ScheduledTaskInput as five elements in a fixed order: title, goal, action, schedule
 * and enabled. serialize writes them by index and hands schedule to TaskScheduleSerializer.
 * deserialize accepts the elements in any order and records each one it sees in a bitmask. It
 * fails if any of the first four is absent and uses true when enabled is missing. The descriptor,
 * both methods and childSerializers share these indexes, so a field added or moved must change in
 * all four together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ScheduledTaskInputSerializer : GeneratedSerializer<ScheduledTaskInput> {
    /**
     * The addElement order fixes indexes 0 to 4, and every index used below relies on it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "ai.impo.client.ScheduledTaskInput",
        this,
        5
    ).apply {
        addElement("title", isOptional = false)
        addElement("goal", isOptional = false)
        addElement("action", isOptional = false)
        addElement("schedule", isOptional = false)
        // Only enabled is optional, so input without it still decodes.
        addElement("enabled", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ScheduledTaskInput) {
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.title)
            encodeStringElement(descriptor, 1, value.goal)
            encodeStringElement(descriptor, 2, value.action)
            encodeSerializableElement(descriptor, 3, TaskScheduleSerializer, value.schedule)
            // Writes enabled only when it is false or the format asks for defaults. With
            // enabled=true and defaults off, the element is left out.
            if (shouldEncodeElementDefault(descriptor, 4) || !value.enabled) {
                encodeBooleanElement(descriptor, 4, value.enabled)
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): ScheduledTaskInput {
        // Bit n of seen marks element n as decoded.
        var seen = 0
        // This false is a placeholder only; the real default of true is chosen when the result is
        // built.
        var enabled = false
        var title: String? = null
        var goal: String? = null
        var action: String? = null
        var schedule: TaskSchedule? = null
        decoder.beginStructure(descriptor).run {
            var index = decodeElementIndex(descriptor)
            while (index != CompositeDecoder.DECODE_DONE) {
                when (index) {
                    0 -> {
                        title = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        goal = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        action = decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        schedule =
                            decodeSerializableElement(descriptor, 3, TaskScheduleSerializer, schedule)
                        seen = seen or 8
                    }
                    4 -> {
                        enabled = decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
                index = decodeElementIndex(descriptor)
            }
            endStructure(descriptor)
        }

        // The mask 15 covers bits 0 to 3, the required fields. For example, seen=0b10111 lacks bit
        // 3 (schedule) and throws, which keeps the non-null assertions below from meeting null.
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
        return ScheduledTaskInput(
            title!!,
            goal!!,
            action!!,
            schedule!!,
            if ((seen and 16) != 0) enabled else true
        )
    }

    /**
     * Listed in element-index order to match the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        TaskScheduleSerializer,
        Boolean.serializer()
    )
}
