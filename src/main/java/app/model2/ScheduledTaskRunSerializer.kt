/*
 * kotlinx.serialization serializer for ScheduledTaskRun with five elements at fixed indices 0 to
 * 4, shared by the descriptor, childSerializers, deserialize and serialize. Decoding collects
 * elements in the decoder's order, marks each one in fieldMask and rejects input that lacks any of
 * the five. Encoding writes all five every time, so its own output always passes that presence
 * check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Declared internal, so only code in the same module can reference this serializer directly.
 */
internal object ScheduledTaskRunSerializer: GeneratedSerializer<ScheduledTaskRun> {

    /**
     * Every element is marked non-optional, including taskId, which may hold null but must still
     * be present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ScheduledTaskRun", this, 5).apply {
        addElement("id", false)
        addElement("taskId", false)
        addElement("scheduledAt", false)
        addElement("createdAt", false)
        addElement("status", false)
    }

    /**
     * Only index 1 is nullable, matching the nullable decode and encode of taskId below.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): ScheduledTaskRun {

        val descriptor = descriptor

        return decoder.decodeStructure(descriptor) {

            var fieldMask: Int = 0b00000

            @Suppress("LocalVariableName")//id
            var _id: String? = null
            @Suppress("LocalVariableName")//taskId
            var _taskId: String? = null
            @Suppress("LocalVariableName")//scheduledAt
            var _scheduledAt: String? = null
            @Suppress("LocalVariableName")//createdAt
            var _createdAt: String? = null
            @Suppress("LocalVariableName")//status
            var _status: String? = null

            while (true) {

                val index = decodeElementIndex(descriptor)
                when (index) {

                    0 -> {

                        //id
                        _id = decodeStringElement(descriptor, 0)
                        fieldMask = fieldMask or 0x1
                    }

                    1 -> {

                        //taskId
                        _taskId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), _taskId)
                        // Reading taskId sets bit 0x2 whether the value is a string or null, so
                        // even a null taskId satisfies the presence check; a missing taskId key
                        // does not.
                        fieldMask = fieldMask or 0x2
                    }

                    2 -> {

                        //scheduledAt
                        _scheduledAt = decodeStringElement(descriptor, 2)
                        fieldMask = fieldMask or 0x4
                    }

                    3 -> {

                        //createdAt
                        _createdAt = decodeStringElement(descriptor, 3)
                        fieldMask = fieldMask or 0x8
                    }

                    4 -> {

                        //status
                        _status = decodeStringElement(descriptor, 4)
                        fieldMask = fieldMask or 0x10
                    }

                    // DECODE_DONE ends the loop. Any index other than 0 to 4 throws an
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break

                    else -> throw UnknownFieldException(index)
                }
            }

            // all five elements are required
            if ((fieldMask and 0x1f) != 0x1f) {
                // Example: a record without taskId sets bits 0x1, 0x4, 0x8 and 0x10, giving 0x1d.
                // Since 0x1d differs from 0x1f, decoding fails with an error naming taskId.
                throwMissingFieldException(fieldMask, 0x1f, descriptor)
            }

            //call class constructor
            ScheduledTaskRun(
                id = _id!!,
                taskId = _taskId,
                scheduledAt = _scheduledAt!!,
                createdAt = _createdAt!!,
                status = _status!!,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ScheduledTaskRun) {

        val descriptor = descriptor

        encoder.encodeStructure(descriptor) {

            encodeStringElement(descriptor, 0, value.id)
            // taskId is written even when null, producing an explicit null that deserialize
            // accepts.
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.taskId)
            encodeStringElement(descriptor, 2, value.scheduledAt)
            encodeStringElement(descriptor, 3, value.createdAt)
            encodeStringElement(descriptor, 4, value.status)
        }
    }
}
