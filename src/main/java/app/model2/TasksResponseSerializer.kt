/*
 * Serializer for a response that carries exactly one element, a required list of task summaries.
 * serialize, deserialize and childSerializers each build their own list serializer around
 * TaskSummarySerializer. Decoding reads elements until the decoder signals the end, then fails if
 * the list never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TasksResponseSerializer : GeneratedSerializer<TasksResponse> {
    /**
     * A single required element, tasks, a list of task summaries.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.TasksResponse", this, 1).also { d ->
            d.addElement("tasks", false)
        }

    override fun serialize(
        encoder: Encoder,
        value: TasksResponse,
    ) {
        val d = encoder.beginStructure(descriptor)
        // A new list serializer is created on each call around the same element serializer that
        // deserialize and childSerializers use, so all three must change together.
        d.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(TaskSummarySerializer), value.tasks)
        d.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TasksResponse {
        val d = decoder.beginStructure(descriptor)
        var seen = 0
        var f0: List<TaskSummary>? = null
        var index: Int
        var continueLoop = true
        while (continueLoop) {
            when (d.decodeElementIndex(descriptor).also { index = it }) {
                0 -> {
                    f0 = d.decodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(TaskSummarySerializer), f0)
                    // Plain assignment is used instead of an OR because tasks is the only bit to
                    // set.
                    seen = 1
                }
                -1 -> continueLoop = false
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // The tasks element is required.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // f0 is non-null here because bit 1 of seen is set only after the list has been decoded.
        return TasksResponse(f0!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(kotlinx.serialization.builtins.ListSerializer(TaskSummarySerializer))
    }
}
